package com.vallezo.bouches.du.rhone.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * Splash screen that opens Accueil after TIME_IN_MILLIS (3 s) or on a tap, whichever comes first,
 * unless the screen has been closed before.
 */
public class Interstitiel extends Activity{
	private final int TIME_IN_MILLIS = 3000;
	private Context context;
	private ImageView imageViewInterstitiel;
	private boolean continuer;
	private final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitiel);
		context = this;
		continuer = true;
		imageViewInterstitiel = (ImageView) findViewById(R.id.imageViewInterstitiel);
		imageViewInterstitiel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("CLICK !!");
				// continuer lets only the first of the tap and the timer start Accueil. Both run
				// on the main thread, so a plain flag is enough.
				if(continuer){
					continuer = false;
					goToAccueil();
				}
			}
		});
		 handler.postDelayed(new Runnable() {
	            @Override public void run() {
	            	if(continuer){
	            		continuer = false;
	            		goToAccueil();
	            	}
	            }
		 }, TIME_IN_MILLIS);
	}
	protected void goToAccueil()
	{
		Intent i = new Intent(context, Accueil.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen cancels the timer, so Accueil does not open after the user has gone.
		handler.removeCallbacksAndMessages(null);
	}
	
}
