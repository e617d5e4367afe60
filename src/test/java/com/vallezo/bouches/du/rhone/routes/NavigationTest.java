/*
 * Checks the menu shared by the app's screens. Home unwinds the stack back to Accueil, and the
 * info, favourites and up items behave the same on each screen. screens() builds six screens
 * directly with the extras the app passes them, after loading the route lists they depend on.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.smartapp.utils.Utils;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.Listes;
import com.vallezo.bouches.du.rhone.routes.model.POIIndexByCategoy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NavigationTest extends AppTest {

	/** Every screen with the menu, opened with the extras that the app gives it. */
	private List<ActivityController<? extends Activity>> screens() throws Exception {
		Itineraire itineraire = Controller.findItineraire(app, "101");
		// populateOnglets loads the lists through a Handler, so the test waits for all six routes
		// before any screen reads them.
		Listes.populateOnglets(app, new Handler());
		idleUntil(() -> Listes.getItineraires(app).size() == 6);
		return Arrays.asList(Robolectric.buildActivity(ListCategorieItineraire.class).setup(),
				Robolectric.buildActivity(ListItineraire.class, new Intent(app, ListItineraire.class).putExtra("source", ListItineraire.Source.rando)).setup(),
				Robolectric.buildActivity(DetailItineraire.class, new Intent(app, DetailItineraire.class).putExtra("itineraire", "101")).setup(),
				Robolectric.buildActivity(ListOfSteps.class, new Intent(app, ListOfSteps.class).putExtra("itineraire", itineraire).putExtra("index", 0)).setup(),
				Robolectric.buildActivity(ListPOIs.class, new Intent(app, ListPOIs.class).putExtra("pois", new POIIndexByCategoy()).putExtra("itineraire", itineraire)).setup(),
				Robolectric.buildActivity(AroundMeV2.class).setup());
	}

	@Test
	public void homeUnwindsEveryScreenToAccueil() throws Exception {
		ActivityController<Accueil> accueil = Robolectric.buildActivity(Accueil.class).setup();
		List<ActivityController<? extends Activity>> screens = screens();
		ActivityController<InformationWebView> info = Robolectric.buildActivity(InformationWebView.class,
				new Intent(app, InformationWebView.class).putExtra("url", Controller.getUrlInformation())).setup();
		// Home is clicked on the last screen, AroundMeV2, which finishes at once. Every other
		// screen finishes only when it is resumed. Accueil, resumed last, stays open and leaves
		// Controller.GO_HOME false.
		shadowOf(screens.get(5).get()).clickMenuItem(R.id.menu_home);
		assertTrue(screens.get(5).get().isFinishing());
		// pause().resume() stands for coming back to a screen lower in the stack.
		info.pause().resume();
		assertTrue(info.get().isFinishing());
		for (ActivityController<? extends Activity> screen : screens.subList(0, 5)) {
			screen.pause().resume();
			assertTrue(screen.get().getClass().getSimpleName(), screen.get().isFinishing());
		}
		accueil.pause().resume();
		assertFalse(accueil.get().isFinishing());
		assertFalse(Controller.GO_HOME);
	}

	@Test
	public void everyScreenMenuOpensInfoAndFavouritesAndUpCloses() throws Exception {
		// Route 105 is saved as the only favourite, so the favourites intent has a known first
		// item.
		ArrayList<Itineraire> favoris = new ArrayList<Itineraire>(Arrays.asList(Controller.findItineraire(app, "105")));
		Utils.save(favoris, "favoris", app);
		for (ActivityController<? extends Activity> screen : screens()) {
			Activity activity = screen.get();
			shadowOf(activity).clickMenuItem(R.id.menu_info);
			// Every screen passes the information URL as "url". Favourites open ListItineraire
			// with source favoris and the saved list as "currentItineraires".
			assertEquals(Controller.getUrlInformation(), shadowOf(app).getNextStartedActivity().getStringExtra("url"));
			shadowOf(activity).clickMenuItem(R.id.menu_fav);
			Intent list = shadowOf(app).getNextStartedActivity();
			assertEquals(ListItineraire.Source.favoris, list.getSerializableExtra("source"));
			assertEquals("105", ((List<Itineraire>) list.getSerializableExtra("currentItineraires")).get(0).getIdentifiant());
			// android.R.id.home is the action bar's up item; it must finish each of the six
			// screens.
			shadowOf(activity).clickMenuItem(android.R.id.home);
			assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
		}
	}
}
