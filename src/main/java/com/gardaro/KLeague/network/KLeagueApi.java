/*
 * Network client built on AbstractApi; its only override supplies the fixed base URL returned by
 * getBaseUrl.
 */
package com.gardaro.KLeague.network;

import android.content.Context;

import com.gardaro.basesoccer.api.AbstractApi;

public class KLeagueApi extends AbstractApi {
	
	// API endpoint
	private static final String BASE_URL = "http://soccer-api.example:20000/api/";
	
	public KLeagueApi(Context context) {
		super(context);
	}
	
	@Override
	protected String getBaseUrl() {
		return BASE_URL;
	}
}
