package com.vallezo.bouches.du.rhone.routes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallezo.bouches.du.rhone.routes.model.Listes;

/**
 * Launcher: loads the selections and the route index, fetches the splash images, and opens
 * Interstitiel once both lists have arrived.
 */
public class Chargement extends Activity {

	private int arrived;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if ((msg.what == Listes.FINISH_SELECTION || msg.what == Listes.FINISH_ONGLETS) && ++arrived == 2) {
					startActivity(new Intent(Chargement.this, Interstitiel.class));
					finish();
				}
			}
		};
		Listes.populateSelection(this, handler);
		Listes.populateOnglets(this, handler);
		Listes.getSplashImages(this, handler);
	}
}
