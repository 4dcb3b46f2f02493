/*
 * Holds push-alarm settings mapped to and from JSON by Gson through the SerializedName keys. The
 * flags are stored as "Y" or "N" strings and read as booleans.
 */
package com.gardaro.basesoccer.model;

import com.google.gson.annotations.SerializedName;

public class SettingPushData {
	@SerializedName("device_token")
	private String deviceToken;
	@SerializedName("game_alarm")
	private String gameAlarm;
	@SerializedName("team_alarm")
	private String teamAlarm;
	
	/**
	 * Both alarms start as "N", so a JSON object without those keys leaves them off when Gson
	 * builds the object through this constructor.
	 */
	public SettingPushData() {
		gameAlarm = "N";
		teamAlarm = "N";
	}
	
	public boolean isGameAlarm() {
		// Calling equalsIgnoreCase on the literal makes a null value read as false, and "y" also
		// counts as on.
		return "Y".equalsIgnoreCase(gameAlarm);
	}
	
	public boolean isTeamAlarm() {
		// 응원팀 푸시알림
		return "Y".equalsIgnoreCase(teamAlarm);
	}
	
}
