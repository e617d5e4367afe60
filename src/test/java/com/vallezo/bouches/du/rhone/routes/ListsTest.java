/*
 * Checks the category list and the route lists it opens, including the favourites list. Route
 * names are compared as sorted, de-duplicated lists, so row order does not matter. A
 * ListItineraire is reached either from a category row or from the home screen's "Favoris" entry.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ListsTest extends AppTest {

	/**
	 * The TreeSet sorts the names and drops duplicates, so a route appearing twice in one list
	 * compares as a single name.
	 */
	private static List<String> names(ListItineraire list) {
		TreeSet<String> names = new TreeSet<String>();
		ListView rows = list.getListView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((Itineraire) rows.getAdapter().getItem(i)).getName());
		}
		return new ArrayList<String>(names);
	}

	@Test
	public void eachCategoryRowOpensExactlyTheRoutesOfItsCategory() throws Exception {
		Accueil accueil = startApp();
		tapWord(accueil.getWindow().getDecorView(), "Circuits");
		ListCategorieItineraire categories = next(ListCategorieItineraire.class);
		// Row i's banner and expected routes share index i. "Vieil Arles" and "Tour de la
		// Sainte-Victoire" each appear under two categories, so a route can belong to several.
		String[] banners = { "RANDO", "CYCLO", "PROMENADE", "VTT", "TRANSPORT", "CHEVAL", "AUTO - MOTO" };
		String[][] routes = { { "Calanques de Cassis" }, { "Tour de la Sainte-Victoire" }, { "Vieil Arles" }, { "Alpilles en VTT" }, { "Vieil Arles" },
				{ "Camargue à cheval" }, { "Route des crêtes", "Tour de la Sainte-Victoire" } };
		assertEquals(7, categories.getListView().getAdapter().getCount());
		// next() takes the activity started by each click, so every row is checked on its own
		// fresh list.
		for (int row = 0; row < 7; row++) {
			shadowOf(categories.getListView()).performItemClick(row);
			ListItineraire list = next(ListItineraire.class);
			assertEquals(banners[row], text(list, R.id.textViewBanneer));
			assertEquals(Arrays.asList(routes[row]), names(list));
		}
		// The tracker keeps the last view. The Auto-Moto list reports "android_automoto", and it
		// must be logged exactly once under the "Tracker" tag.
		assertEquals("android_automoto", EasyTracker.getTracker().getLastView());
		assertEquals(1, ShadowLog.getLogsForTag("Tracker").stream().filter(log -> log.msg.equals("view android_automoto")).count());
	}

	@Test
	public void routeRowsShowNameAndDurationAndOpenTheDetailWithTheCategory() throws Exception {
		Accueil accueil = startApp();
		accueil.findViewById(R.id.imageViewAutour).performClick();
		ListCategorieItineraire categories = next(ListCategorieItineraire.class);
		shadowOf(categories.getListView()).performItemClick(3);
		ListItineraire list = next(ListItineraire.class);
		// getChildAt(0) is the first laid-out row. The name is shown in upper case, so "Alpilles
		// en VTT" reads "ALPILLES EN VTT".
		View row = list.getListView().getChildAt(0);
		assertEquals("ALPILLES EN VTT", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("3 h", ((TextView) row.findViewById(R.id.textViewDuration)).getText().toString());

		shadowOf(list.getListView()).performItemClick(0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailItineraire.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the route id and the category label, here "Vtt".
		assertEquals("104", detail.getStringExtra("itineraire"));
		assertEquals("Vtt", detail.getStringExtra("categorie"));
		// A category list stays open after opening a route, unlike the favourites list, which
		// finishes.
		assertTrue(!list.isFinishing());
	}

	@Test
	public void favouritesListShowsTheSavedRoutesAndClosesAfterOpeningOne() throws Exception {
		Accueil accueil = startApp();
		// Route 106 is added through the detail screen's button, so the favourites list is built
		// from what that button saved.
		DetailItineraire detail = openDetail("106");
		detail.findViewById(R.id.buttonFavoris).performClick();
		tapWord(accueil.getWindow().getDecorView(), "Favoris");
		ListItineraire favoris = next(ListItineraire.class);
		assertEquals("FAVORIS", text(favoris, R.id.textViewBanneer));
		assertEquals(Arrays.asList("Route des crêtes"), names(favoris));
		shadowOf(favoris.getListView()).performItemClick(0);
		assertEquals("Favoris", shadowOf(app).getNextStartedActivity().getStringExtra("categorie"));
		assertTrue(favoris.isFinishing());
	}
}
