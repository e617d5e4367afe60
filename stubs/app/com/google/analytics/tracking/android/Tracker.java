/*
 * Plain stand-in for Google Analytics v2, which is not rebuilt here: it keeps the tracked context
 * and logs the views that the app sends.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private String lastView;

	public void sendView(String view) {
		lastView = view;
		Log.i("Tracker", "view " + view);
	}

	public String getLastView() {
		return lastView;
	}
}
