/*
 * Plain stand-in for the Google Maps v2 renderer, which is not rebuilt here: it keeps the
 * markers, listeners and camera that the app hands it, and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
