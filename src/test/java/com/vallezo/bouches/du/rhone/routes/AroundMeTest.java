/*
 * Drives the around-me map screen under Robolectric. It opens the screen from the home screen,
 * feeds GPS fixes through the shadowed LocationManager, and checks the markers, the camera target
 * and the marker panel. Both tests use the AppTest helpers startApp, next, idleFor, text and
 * tapWord. The first test's steps must stay in order: the panel, the selected marker and the
 * detail intent all depend on the marker tapped just before.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AroundMeTest extends AppTest {

	/**
	 * Builds a GPS-provider fix at the given coordinates, stamped with the current wall-clock time
	 * rather than left at zero.
	 */
	private Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Returns the first marker whose title equals the given title exactly. When none matches, it
	 * fails the test with an AssertionError naming the title, so a bare call works as an
	 * assertion.
	 */
	private Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(title)) {
				return marker;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	@Test
	public void nearestRoutesAroundTheUserAndATappedMarkerLeadsToItsDetail() throws Exception {
		startApp().findViewById(R.id.imageViewRestaurants).performClick();
		AroundMeV2 around = next(AroundMeV2.class);
		GoogleMap map = ((SupportMapFragment) around.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Before any fix the map holds six markers. Seven after the simulated fix means exactly
		// one marker was added for the user.
		assertEquals(6, map.getMarkers().size());

		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(43.68, 4.63));
		// Runs queued main-looper work so the location callback reaches the screen before the
		// assertions.
		idleFor(0);
		assertEquals(7, map.getMarkers().size());
		assertEquals(43.68, map.getCameraTarget().latitude, 1e-6);
		// Calls the registered listener directly, as a tap on the marker titled "0" would. After
		// it, the panel must be visible and a marker titled "SELECTED0" must exist; the bare
		// marker() call throws if it does not.
		map.getOnMarkerClickListener().onMarkerClick(marker(map, "0"));
		assertEquals(View.VISIBLE, around.findViewById(R.id.layout_marker).getVisibility());
		assertEquals("Vieil Arles", text(around, R.id.textViewName));
		assertEquals("Promenade", text(around, R.id.textViewCategory));
		marker(map, "SELECTED0");

		// Tapping the name starts DetailItineraire for route "103", passed as the "itineraire"
		// string extra.
		around.findViewById(R.id.textViewName).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailItineraire.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("itineraire"));

		// A map click, even with a null point, hides the marker panel again.
		map.getOnMapClickListener().onMapClick(null);
		assertEquals(View.GONE, around.findViewById(R.id.layout_marker).getVisibility());
		// The camera is moved to 0,0 first so that the "Me localiser" tap is proven to recentre on
		// the last fix rather than leave the camera where it was.
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
		tapWord(around.getWindow().getDecorView(), "Me localiser");
		assertEquals(43.68, map.getCameraTarget().latitude, 1e-6);
	}

	@Test
	public void positionOutsideTheAreaGetsTheTropLoinDialog() throws Exception {
		startApp().findViewById(R.id.imageViewRestaurants).performClick();
		AroundMeV2 around = next(AroundMeV2.class);
		// Counts the dialogs already shown so the check is relative: dialogs raised during startup
		// do not affect the +1 below.
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(48.85, 2.35));
		idleFor(0);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertEquals("Trop loin", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		GoogleMap map = ((SupportMapFragment) around.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// For a fix far outside the area the camera stays on the screen's own default,
		// AroundMeV2.LATITUDE, instead of following the user.
		assertEquals(AroundMeV2.LATITUDE, map.getCameraTarget().latitude, 1e-6);
	}
}
