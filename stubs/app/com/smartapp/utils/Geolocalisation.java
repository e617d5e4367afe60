/*
 * Stand-in for the smartapp geolocation helper, which can't be had here: location updates from
 * the LocationManager, handed to the callback as they come.
 */
package com.smartapp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class Geolocalisation implements LocationListener {

	private final LocationManager manager;
	private final long minTime;
	private final float minDistance;
	private final boolean gpsOnly;
	private final boolean singleUpdate;
	private Location location;
	private Callback callback;

	public Geolocalisation(Context context, long minTime, float minDistance, boolean gpsOnly, boolean singleUpdate) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.gpsOnly = gpsOnly;
		this.singleUpdate = singleUpdate;
	}

	/** Takes the last known position, then asks for updates from the enabled providers. */
	public void findLocalisation(Context context) {
		for (String provider : manager.getProviders(true)) {
			// the passive provider would hand each position on a second time
			if (LocationManager.PASSIVE_PROVIDER.equals(provider) || gpsOnly && !LocationManager.GPS_PROVIDER.equals(provider)) {
				continue;
			}
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
			manager.requestLocationUpdates(provider, minTime, minDistance, this);
		}
	}

	public Location getLocation() {
		return location;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void close() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		if (singleUpdate) {
			close();
		}
		if (callback != null) {
			callback.run(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
