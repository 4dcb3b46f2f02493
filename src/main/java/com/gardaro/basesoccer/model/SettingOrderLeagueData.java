/*
 * Holds one league-order entry for settings, read from JSON in a single try. The first missing key
 * stops parsing, leaves that field and later ones null, and is only logged, not thrown.
 */
package com.gardaro.basesoccer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingOrderLeagueData implements Serializable {
	private static final long serialVersionUID = -3754984238770979486L;
	
	private Boolean isActive;
	private String nationId;
	private String name;
	/**
	 * Kept as the String returned by getString, not as a number.
	 */
	private String sortingOrder;
	
	public SettingOrderLeagueData(JSONObject object) {
		try {
			// The flag is true only for "Y", in any case, and is read first, so it is set before
			// any later key can fail.
			setIsActive(object.getString("active_yn").equalsIgnoreCase("Y") ? true : false);
			setNationId(object.getString("nation_id"));
			setName(object.getString("name"));
			setSortingOrder(object.getString("sorting_order"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Boolean isActive() {
		return isActive;
	}
	
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	
	public String getNationId() {
		return nationId;
	}
	
	public void setNationId(String nationId) {
		this.nationId = nationId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSortingOrder() {
		return sortingOrder;
	}
	
	public void setSortingOrder(String sortingOrder) {
		this.sortingOrder = sortingOrder;
	}
	
}
