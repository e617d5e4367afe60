/*
 * Runs the app from its launcher with the web service started, then prints the home screen. The
 * output gives the number of pager selections, each page's title and subtitle, the content
 * descriptions of the three tab images, and the message of each dialog still open.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the app from its launcher, with the web service stand-in, until
 * Accueil shows, and prints what that screen shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// The web service is started before startApp so the launcher loads the online data.
		startWebService();
		Accueil accueil = startApp();
		ViewPager pager = (ViewPager) accueil.findViewById(R.id.viewpager);
		System.out.println("== " + accueil.getClass().getSimpleName() + ": " + pager.getAdapter().getCount() + " selections");
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
			System.out.println("  page " + (i + 1) + ": " + ((TextView) page.findViewById(R.id.textViewTitle)).getText()
					+ " (" + ((TextView) page.findViewById(R.id.textViewSubtitle)).getText() + ")");
		}
		System.out.println("  tabs: " + accueil.findViewById(R.id.imageViewAutour).getContentDescription() + " | "
				+ accueil.findViewById(R.id.imageViewRestaurants).getContentDescription() + " | "
				+ accueil.findViewById(R.id.imageViewEvenement).getContentDescription());
		// getShownDialogs also returns dismissed dialogs, so isShowing keeps only those still
		// open. A dialog without the standard message view is printed by its class name.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				TextView message = (TextView) dialog.findViewById(android.R.id.message);
				System.out.println("  dialog: " + (message != null ? message.getText() : dialog.getClass().getSimpleName()));
			}
		}
	}
}
