/*
 * Checks the launcher path to Accueil: the route lists and image loader it sets up, its tolerance
 * of bad saved route indexes, and that leaving the splash screen cancels the delayed start.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.smartapp.utils.Utils;
import com.vallezo.bouches.du.rhone.routes.model.Listes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void launcherLoadsTheListsThenOpensAccueilWithOnePagePerSelection() throws Exception {
		Accueil accueil = startApp();
		ViewPager pager = (ViewPager) accueil.findViewById(R.id.viewpager);
		// From the bundled data Accueil shows three selection pages, and six routes are loaded.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(6, com.vallezo.bouches.du.rhone.routes.model.Listes.getItineraires(app).size());
		assertNotNull(com.nostra13.universalimageloader.core.ImageLoader.getInstance());
	}

	@Test
	public void launcherGoesOnWhenTheSavedIndexIsEmptyBrokenOrHoldsARouteThatDoesNotBind() throws Exception {
		// Of the two saved entries, "900" has no categories and is dropped, while "901" has one
		// and is kept, leaving exactly one route.
		Utils.save("[{\"id\":\"900\",\"name\":\"Sans catégorie\"},{\"id\":\"901\",\"name\":\"Sentier\",\"categories\":[\"Rando\"]}]", "itineraireIndex", app);
		startApp();
		assertEquals("Sentier", Listes.getItineraires(app).get("901").getName());
		assertEquals(1, Listes.getItineraires(app).size());
		// An empty index array results in a saved route count of 0 under "nbItineraries".
		Utils.save("[]", "itineraireIndex", app);
		startApp();
		assertEquals(0, Utils.load("nbItineraries", app));
		// Text that is not JSON must not stop the start; the test passes as long as startApp
		// returns.
		Utils.save("pas du json", "itineraireIndex", app);
		startApp();
	}

	@Test
	public void backOnTheSplashScreenOpensNothingLater() throws Exception {
		// Back finishes the splash screen. After it is destroyed, three seconds of idling must not
		// start the next screen, so the pending start is cancelled.
		ActivityController<Interstitiel> splash = Robolectric.buildActivity(Interstitiel.class).setup();
		splash.get().onBackPressed();
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		idleFor(3);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
