/*
 * Shows a full-screen ad screen with no title bar. The "choice" extra picks one of three layouts
 * and the package name stored with it. Any value other than 2 or 3 falls back to the first layout.
 * The close button finishes the activity.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AdsActivity extends Activity {
	
	private String packageName;
	private Integer choice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which the switch below calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The home screen sends choice 1 to 3; without it, the activity_ads layout is shown.
		choice = getIntent().getIntExtra("choice", 1);
		
		switch(choice) {
			case 1:
				setContentView(R.layout.activity_ads);
				packageName = "com.visitprovence.agenda";
				break;
			case 2:
				setContentView(R.layout.activity_ads2);
				packageName = "com.visitprovence.balade";
				break;
			case 3:
				setContentView(R.layout.activity_ads3);
				packageName = "com.vallezo.bouches.du.rhone";
				break;
			default:
				setContentView(R.layout.activity_ads);
				packageName = "com.visitprovence.agenda";
				break;
		}
		
		Button buttonClose = (Button)findViewById(R.id.buttonCloseAds);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
