/*
 * Covers the step list of route 101. It checks which step is expanded when the list is opened from
 * a marker, saving done flags with "Suivant", recovery from an unreadable flags file, and the
 * "Voir" and "Sur la carte" buttons. Each test opens the screen through open(), so a second open()
 * reads whatever the first one saved.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vallezo.bouches.du.rhone.routes.adapter.ListOfStepsAdapter;
import com.vallezo.bouches.du.rhone.routes.data.Controller;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListOfStepsTest extends AppTest {

	/** Opens the steps of route 101 as a tap on its third step marker does. */
	private ListOfSteps open() throws Exception {
		Intent intent = new Intent(app, ListOfSteps.class).putExtra("itineraire", Controller.findItineraire(app, "101")).putExtra("index", 2);
		return Robolectric.buildActivity(ListOfSteps.class, intent).setup().get();
	}

	/**
	 * The list has a header, so its adapter is a HeaderViewListAdapter. The wrapped adapter is
	 * asked for a fresh view at a data position, which reflects the current state whether or not
	 * that row is on screen.
	 */
	private static View row(ListOfSteps steps, int position) {
		ListView list = steps.getListView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	/** Scrolls the expanded step to the top of the list and taps the word on one of its buttons. */
	private void tap(ListOfSteps steps, int position, String word) {
		// setSelection counts the header, hence position + 1. idleFor(0) lets the list lay out
		// before tapWord searches it for the word.
		steps.getListView().setSelection(position + 1);
		idleFor(0);
		tapWord(steps.getListView(), word);
	}

	@Test
	public void markedStepIsHighlightedAndSuivantSavesTheDoneSteps() throws Exception {
		ListOfSteps steps = open();
		assertEquals("ITINÉRAIRE", text(steps, R.id.textViewBanneer));
		// the third marker is the fourth step: the third step has no coordinates
		assertEquals(3, ((ListOfStepsAdapter) ((HeaderViewListAdapter) steps.getListView().getAdapter()).getWrappedAdapter()).getItemSelected());
		assertEquals(View.VISIBLE, row(steps, 3).findViewById(R.id.linearLayoutButtons).getVisibility());
		assertEquals(View.GONE, row(steps, 2).findViewById(R.id.linearLayoutButtons).getVisibility());

		// After "Suivant" on the step at index 3, a reopened list shows checks on rows 0 and 2 and
		// leaves row 4 unchecked.
		tap(steps, 3, "Suivant");
		ListOfSteps again = open();
		assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.imageViewCheck).getVisibility());
		assertEquals(View.VISIBLE, row(again, 2).findViewById(R.id.imageViewCheck).getVisibility());
		assertEquals(View.INVISIBLE, row(again, 4).findViewById(R.id.imageViewCheck).getVisibility());
	}

	@Test
	public void unreadableSavedFlagsStartTheStepsUndone() throws Exception {
		// Writes text that is not a valid flags file under "bool101", the name the screen reads
		// for route 101. The screen must then start with every step unchecked rather than fail.
		FileOutputStream saved = app.openFileOutput("bool101", Context.MODE_PRIVATE);
		saved.write("pas des drapeaux".getBytes("UTF-8"));
		saved.close();
		ListOfSteps steps = open();
		assertEquals(View.INVISIBLE, row(steps, 0).findViewById(R.id.imageViewCheck).getVisibility());
	}

	@Test
	public void voirOpensTheStepPhotosAndSurLaCarteReturnsTheStep() throws Exception {
		ListOfSteps steps = open();
		// List position 5 is data position 4 once the header is counted; clicking it expands that
		// step so its buttons can be tapped.
		shadowOf(steps.getListView()).performItemClick(5);
		tap(steps, 4, "Voir");
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(GalleryImage.class.getName(), gallery.getComponent().getClassName());
		assertEquals("http://api.trails.example/photos/101_step5.jpg", ((ArrayList<String>) gallery.getSerializableExtra("photos")).get(0));

		// "Sur la carte" finishes the screen with RESULT_OK and the step's data position 4 as
		// "position", the extra that DetailItineraire reads to recentre its map.
		tap(steps, 4, "Sur la carte");
		assertTrue(steps.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(steps).getResultCode());
		assertEquals(4, shadowOf(steps).getResultIntent().getIntExtra("position", -1));
	}
}
