/*
 * Sets up Google Analytics when the process starts, and hands out one network client and one
 * tracker, each built lazily on first request.
 */
package com.gardaro.KLeague;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.gardaro.KLeague.network.KLeagueApi;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.util.GAUtil;

public class KLeagueApplication extends SoccerApplication<KLeagueApi> {
	private static GoogleAnalytics analytics;
	private KLeagueApi network;
	private static Tracker tracker;
	
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = GoogleAnalytics.getInstance(this);
		GAUtil.init(this);
	}
	
	@Override
	synchronized public KLeagueApi getNetwork() {
		if (network == null)
			network = new KLeagueApi(this);
		return network;
	}

	@Override
	synchronized public Tracker getTracker() {
		// Relies on onCreate having already set analytics; the synchronized getter means
		// concurrent first calls build only one tracker.
		if (tracker == null)
			tracker = analytics.newTracker(R.string.ga_trackingId);
		return tracker;
	}
}
