/*
 * Constants used across the app: activity request codes 1000–1002, refresh result code 2000, the
 * cheer-count preference key and a default banner URL.
 */
package com.gardaro.basesoccer;

public class P {
	public static final int REQUEST_CODE_PERSON = 1000;
	public static final int REQUEST_CODE_LEAGUE_LIST = 1001;
	public static final int REQUEST_CODE_TEAM = 1002;
	
	public static final String KEY_CHEER_COUNT = "cheerCount_v2";
	public static final String KEY_DEFAULT_BANNER_URL = "https://forms.example/default-banner";
	public static final int RESULT_CODE_REFRESH = 2000;
}
