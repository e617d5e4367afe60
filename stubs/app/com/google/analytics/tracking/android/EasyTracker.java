/*
 * Plain stand-in for Google Analytics v2, which is not rebuilt here: it keeps the tracked context
 * and logs the views that the app sends.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();
	private Context context;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void activityStart(Activity activity) {
		setContext(activity);
	}

	public void activityStop(Activity activity) {
	}
}
