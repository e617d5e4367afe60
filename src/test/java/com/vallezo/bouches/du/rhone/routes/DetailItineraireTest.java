/*
 * Exercises the route detail screen: its loaded texts, the like and favourite buttons, the photo
 * thumb, the osmdroid map with its track, step markers and position, and the points-of-interest
 * flow. Routes are opened by id through openDetail. Several tests call startWebService partway
 * through, so their first half checks offline behaviour and their second half online behaviour.
 * Map content is read back by filtering the MapView's overlays by type.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smartapp.utils.Utils;
import com.vallezo.bouches.du.rhone.routes.maps.POIDetailLayerOffLine;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.POIIndexByCategoy;
import com.vallezo.bouches.du.rhone.routes.xml.ParserXML;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DetailItineraireTest extends AppTest {

	/**
	 * Takes the MapView as the first child of the layoutMap frame; the cast fails if anything else
	 * sits at index 0.
	 */
	private static MapView map(Activity activity) {
		return (MapView) ((FrameLayout) activity.findViewById(R.id.layoutMap)).getChildAt(0);
	}

	/**
	 * Keeps the overlays that are instances of type, in map order, so index 0 is the first
	 * matching overlay added. Returns an empty list when none match.
	 */
	private static <T> List<T> overlays(MapView map, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Overlay overlay : map.getOverlays()) {
			if (type.isInstance(overlay)) {
				found.add(type.cast(overlay));
			}
		}
		return found;
	}

	@Test
	public void selectionPageOpensTheRouteWithItsTexts() throws Exception {
		Accueil accueil = startApp();
		ViewPager pager = (ViewPager) accueil.findViewById(R.id.viewpager);
		((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.imageView).performClick();
		final DetailItineraire detail = next(DetailItineraire.class);
		// The detail texts are filled asynchronously, so the test waits for a non-empty title
		// before reading any of them.
		idleUntil(() -> text(detail, R.id.textViewTitle).length() > 0);
		assertEquals("Calanques de Cassis", text(detail, R.id.textViewTitle));
		assertEquals("Rando", text(detail, R.id.textViewCategory));
		assertEquals("Distance : 11 km", text(detail, R.id.textViewDistance));
		assertEquals("Durée : 4 h", text(detail, R.id.textViewDuration));
		assertEquals("Dénivelé : 350 m", text(detail, R.id.textViewDropLevel));
		assertEquals("12 J'aime", text(detail, R.id.textViewLikes));
		assertTrue(text(detail, R.id.textViewDescription).startsWith("Sentier côtier"));

		// For the unknown id "999" the screen finishes itself and shows the load-failure toast.
		assertTrue(openDetail("999").isFinishing());
		assertEquals("Cet itinéraire n'a pas pu être chargé.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeShowsTheCountThatComesBackOrTheNetworkMessage() throws Exception {
		final DetailItineraire offline = openDetail("102");
		offline.findViewById(R.id.buttonLike).performClick();
		// Before startWebService the like request fails, and only the connection toast appears.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Veuillez vérifier votre connexion internet", ShadowToast.getTextOfLatestToast());

		startWebService();
		final DetailItineraire detail = openDetail("102");
		detail.findViewById(R.id.buttonLike).performClick();
		// Each tap shows the count returned for that call: 26 after the first like, then 27 after
		// the second.
		idleUntil(() -> text(detail, R.id.textViewLikes).equals("26 J'aime"));
		detail.findViewById(R.id.buttonLike).performClick();
		idleUntil(() -> text(detail, R.id.textViewLikes).equals("27 J'aime"));
	}

	@Test
	public void favouriteButtonAddsAndRemovesTheRoute() throws Exception {
		DetailItineraire detail = openDetail("103");
		assertEquals("Ajouter aux favoris", text(detail, R.id.buttonFavoris));
		detail.findViewById(R.id.buttonFavoris).performClick();
		assertEquals("Retirer des favoris", text(detail, R.id.buttonFavoris));
		// Favourites are persisted under the "favoris" key through Utils.save and Utils.load.
		// After one add, the stored list holds exactly route "103".
		ArrayList<Itineraire> favoris = (ArrayList<Itineraire>) Utils.load("favoris", app);
		assertEquals(1, favoris.size());
		assertEquals("103", favoris.get(0).getIdentifiant());

		// A fresh screen for the same route must read the saved list at start and show the remove
		// label.
		detail = openDetail("103");
		assertEquals("Retirer des favoris", text(detail, R.id.buttonFavoris));
		detail.findViewById(R.id.buttonFavoris).performClick();
		assertEquals("Ajouter aux favoris", text(detail, R.id.buttonFavoris));
		assertEquals(0, ((ArrayList<Itineraire>) Utils.load("favoris", app)).size());
	}

	@Test
	public void thumbOpensTheRoutePhotos() throws Exception {
		DetailItineraire detail = openDetail("104");
		detail.findViewById(R.id.imageViewThumb).performClick();
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(GalleryImage.class.getName(), gallery.getComponent().getClassName());
		// The gallery receives the route's photo URLs as a serializable ArrayList and starts at
		// index 0.
		assertEquals("http://api.trails.example/photos/104_1.jpg", ((ArrayList<String>) gallery.getSerializableExtra("photos")).get(0));
		assertEquals(0, gallery.getIntExtra("index", -1));
	}

	@Test
	public void mapShowsTrackStepsAndPositionAndAStepTapGoesToTheSteps() throws Exception {
		startWebService();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(43.22);
		here.setLongitude(5.53);
		here.setTime(System.currentTimeMillis());
		// Seeds a last known GPS fix before the screen opens, so the map can place a position
		// marker. External storage is reported as mounted before the app starts.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startApp();
		final DetailItineraire detail = openDetail("101");
		final MapView map = map(detail);
		final MapTile cassis = new MapTile(12, 2111, 1498);
		// Waits until the tile provider returns this tile, then until exactly one PathOverlay, the
		// track, has been added.
		idleUntil(() -> map.getTileProvider().getMapTile(cassis) != null);
		idleUntil(() -> overlays(map, PathOverlay.class).size() == 1);
		assertEquals(4, overlays(map, PathOverlay.class).get(0).getNumberOfPoints());
		// Loading the track stores a copy under "101mapOffline". ParserXML.getGeoPoints returns
		// points for a known track and null for the unknown id "999".
		assertNotNull(Utils.load("101mapOffline", app));
		assertNotNull(ParserXML.getGeoPoints(app, "http://api.trails.example/gpx/101.gpx", "101"));
		assertNull(ParserXML.getGeoPoints(app, "http://api.trails.example/gpx/999.gpx", "999"));

		POIDetailLayerOffLine<?> steps = overlays(map, POIDetailLayerOffLine.class).get(0);
		// Five items: the step markers followed by the user's position, which is last and titled
		// "myPosition". Item index 2 is titled "Étape 4", so marker indices do not line up with
		// step numbers.
		assertEquals(5, steps.size());
		assertEquals("Étape 4", steps.getItem(2).getTitle());
		assertEquals("myPosition", steps.getItem(4).getTitle());

		// The tap helper is not public, so it is invoked by reflection to simulate a single tap on
		// item 2 without touch coordinates. The tap must start ListOfSteps for result with request
		// code 1000 and the tapped marker's index 2 as "index".
		Method tap = ItemizedOverlayWithFocus.class.getDeclaredMethod("onSingleTapUpHelper", int.class, OverlayItem.class, MapView.class);
		tap.setAccessible(true);
		tap.invoke(steps, 2, steps.getItem(2), map);
		ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ListOfSteps.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(1000, forResult.requestCode);
		assertEquals(2, forResult.intent.getIntExtra("index", -1));

		// Returning position 3 from the step list recentres the map on that step. The centre is
		// held in E6 integers, so it is divided by 1e6 and compared with a 0.001-degree tolerance.
		shadowOf(detail).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("position", 3));
		assertEquals(43.204, map.getMapCenter().getLatitudeE6() / 1e6, 0.001);
		assertEquals(5.514, map.getMapCenter().getLongitudeE6() / 1e6, 0.001);
	}

	@Test
	public void pointsOfInterestAreSortedListedAndTheChosenCategoryIsMapped() throws Exception {
		// Offline, the POI button only shows the connection toast.
		DetailItineraire offline = openDetail("105");
		offline.findViewById(R.id.buttonPOIs).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Veuillez vérifier votre connexion internet", ShadowToast.getTextOfLatestToast());

		startWebService();
		final DetailItineraire detail = openDetail("105");
		detail.findViewById(R.id.buttonPOIs).performClick();
		// The POI request completes asynchronously, so the test waits until an activity-for-result
		// is queued.
		idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ListPOIs.class.getName(), forResult.intent.getComponent().getClassName());
		// The POIs travel as a serializable POIIndexByCategoy. Restaurants are ordered by
		// increasing distance, which is checked on the first two.
		POIIndexByCategoy pois = (POIIndexByCategoy) forResult.intent.getSerializableExtra("pois");
		assertEquals("Restaurant de Saintes-Maries-de-la-Mer", pois.getRestaurants().get(0).getName());
		assertTrue(pois.getRestaurants().get(0).getDistance() <= pois.getRestaurants().get(1).getDistance());

		// Choosing position 4 adds a second POIDetailLayerOffLine after the steps layer. It holds
		// one item per cultural site, each with the snippet "Site culturel".
		shadowOf(detail).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("position", 4));
		List<POIDetailLayerOffLine> layers = overlays(map(detail), POIDetailLayerOffLine.class);
		assertEquals(2, layers.size());
		assertEquals(pois.getSitesCulturels().size(), layers.get(1).size());
		assertEquals("Site culturel", layers.get(1).getItem(0).getSnippet());
	}
}
