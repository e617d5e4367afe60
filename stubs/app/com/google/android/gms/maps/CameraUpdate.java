/*
 * Plain stand-in for the Google Maps v2 renderer, which is not rebuilt here: it keeps the
 * markers, listeners and camera that the app hands it, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	void applyTo(GoogleMap map) {
		map.setCamera(target, zoom);
	}
}
