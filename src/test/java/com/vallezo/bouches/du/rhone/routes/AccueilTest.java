package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.vallezo.bouches.du.rhone.routes.data.Controller;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class AccueilTest extends AppTest {

	@Test
	public void firstLaunchCopiesTheAtlasThenTheAdScreenOpensAndCloses() throws Exception {
		final File atlas = new File(Environment.getExternalStorageDirectory(), "osmdroid/atlas.zip");
		startApp();
		idleUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals(app.getAssets().open("atlas.zip").available(), atlas.length());

		idleFor(2);
		AdsActivity ads = next(AdsActivity.class);
		ads.findViewById(R.id.buttonCloseAds).performClick();
		assertTrue(ads.isFinishing());
	}

	@Test
	public void tabsAndInfoMenuOpenTheirScreensAndTheMapNeedsTheNetwork() throws Exception {
		Accueil accueil = startApp();
		tapWord(accueil.getWindow().getDecorView(), "Carte");
		assertEquals(AroundMeV2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		accueil.findViewById(R.id.imageViewRestaurants).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Veuillez vérifier votre connexion internet", ShadowToast.getTextOfLatestToast());

		shadowOf(accueil).clickMenuItem(R.id.menu_info);
		Intent info = shadowOf(app).getNextStartedActivity();
		assertEquals(InformationWebView.class.getName(), info.getComponent().getClassName());
		assertEquals(Controller.getUrlInformation(), info.getStringExtra("url"));
	}

	@Test
	public void ratePromptComesAtTheFifthLaunchAndOpensTheMarket() throws Exception {
		for (int launch = 1; launch <= 4; launch++) {
			Robolectric.buildActivity(Accueil.class).setup();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		}
		Robolectric.buildActivity(Accueil.class).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Noter l'application", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
	}
}
