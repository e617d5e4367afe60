/*
 * Plain stand-in for the Google Maps v2 renderer, which is not rebuilt here: it keeps the
 * markers, listeners and camera that the app hands it, and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
