/*
 * Holds one team entry for the settings screen, read from JSON. The fields are read in order
 * inside one try, so a missing key stops parsing there. That field and every later one stay null,
 * the exception is only logged, and the object is still created.
 */
package com.gardaro.basesoccer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingLeagueData implements Serializable {
	private static final long serialVersionUID = -1335219858909915765L;
	
	private String displayTeamName;
	private String engName;
	private String teamName;
	private String wikiName;
	private Boolean isCheer;
	
	public SettingLeagueData(JSONObject object) {
		try {
			// The cheer flag is read first, so it is set even when a later name key is missing. It
			// is true only for "Y", in any case.
			setIsCheer(object.getString("cheer_team_yn").equalsIgnoreCase("Y") ? true : false);
			setDisplayTeamName(object.getString("display_team_name"));
			setEngName(object.getString("eng_name"));
			setTeamName(object.getString("team_name"));
			// wiki_name is read last, so any earlier missing key also leaves wikiName null.
			setWikiName(object.getString("wiki_name"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Boolean isCheer() {
		return isCheer;
	}
	
	public void setIsCheer(Boolean isCheer) {
		this.isCheer = isCheer;
	}
	
	public String getDisplayTeamName() {
		return displayTeamName;
	}
	
	public void setDisplayTeamName(String displayName) {
		this.displayTeamName = displayName;
	}
	
	public String getEngName() {
		return engName;
	}
	
	public void setEngName(String engName) {
		this.engName = engName;
	}
	
	public String getTeamName() {
		return teamName;
	}
	
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	
	public String getWikiName() {
		return wikiName;
	}
	
	public void setWikiName(String wikiName) {
		this.wikiName = wikiName;
	}
	

	
}
