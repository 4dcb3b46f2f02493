/*
 * Forwards screen views and events to the application's analytics Tracker. init must run first to
 * fetch the Tracker from the application object; until then both log calls return without sending.
 * Each call sets the screen name on the one static Tracker before it sends.
 */
package com.gardaro.basesoccer.util;

import android.content.Context;

import com.gardaro.basesoccer.SoccerApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screens and events through the Tracker of the application.
 */
public class GAUtil {
	private static Tracker tracker;

	public static void init(Context context) {
		tracker = ((SoccerApplication) context.getApplicationContext()).getTracker();
	}

	public static void logScreen(String screen) {
		if (tracker == null)
			return;
		tracker.setScreenName(screen);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public static void logEvent(String screen, String category, String action, String label, long value) {
		if (tracker == null)
			return;
		tracker.setScreenName(screen);
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
				.setLabel(label).setValue(value).build());
	}
}
