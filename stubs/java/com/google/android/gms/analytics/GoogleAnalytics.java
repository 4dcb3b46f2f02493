// Stand-in for Google Analytics' GoogleAnalytics (the only served version, 8.4.0, fails beside
// Firebase): hands out Trackers that record their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics(context);
		return instance;
	}

	/** The resource is the string that holds the tracking id. */
	public Tracker newTracker(int resId) {
		return new Tracker(context.getString(resId));
	}
}
