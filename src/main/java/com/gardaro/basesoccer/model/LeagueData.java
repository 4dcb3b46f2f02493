/*
 * Holds one league entry read from JSON. All fields are read in one try, so the first missing or
 * mistyped key stops parsing; that field and every later one stay null, or 0 for the sort order.
 * The exception is only logged, so the object is still created.
 */
package com.gardaro.basesoccer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LeagueData implements Serializable {
	private static final long serialVersionUID = -5695856795459302655L;

	private String leagueId;
	private String nationId;
	private String leagueName;
	private String fullName;
	/**
	 * Read with getInt, unlike SettingOrderLeagueData, which keeps its sorting order as a String.
	 */
	private int sorting_order;
	private Boolean isCheer;
	private Boolean isInterestLeague;
	
	public LeagueData(JSONObject object) {
		try {
			setLeagueId(object.getString("league_id"));
			setNationId(object.getString("nation_id"));
			setFullName(object.getString("full_name"));
			setLeagueName(object.getString("league_name"));
			setSorting_order(object.getInt("sorting_order"));
			// Both flags are true only for "Y", in any case; any other value gives false.
			setIsCheer(object.getString("cheer_team_yn").equalsIgnoreCase("Y") ? true : false);
			setIsInterestLeague(object.getString("interest_league_yn").equalsIgnoreCase("Y") ? true : false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String getLeagueId() {
		return leagueId;
	}
	public void setLeagueId(String leagueId) {
		this.leagueId = leagueId;
	}
	public String getNationId() {
		return nationId;
	}
	public void setNationId(String nationId) {
		this.nationId = nationId;
	}
	public String getLeagueName() {
		return leagueName;
	}
	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}
	public int getSorting_order() {
		return sorting_order;
	}
	
	public void setSorting_order(int sorting_order) {
		this.sorting_order = sorting_order;
	}
	
	public Boolean isCheer() {
		return isCheer;
	}
	public void setIsCheer(Boolean isCheer) {
		this.isCheer = isCheer;
	}
	
	public Boolean isInterestLeague() {
		return isInterestLeague;
	}
	public void setIsInterestLeague(Boolean isInterestLeague) {
		this.isInterestLeague = isInterestLeague;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	
}
