/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript enabled. Link taps are
 * intercepted. Image links open GalleryImage on a fixed set of 18 gallery pictures, and Facebook
 * links go out through Utils.openWebURL. Any other link loads in place and increments nbOfPages.
 * The back key and the action bar home button use that counter to step back through the page
 * history before leaving the screen.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.smartapp.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformationWebView extends SherlockActivity{
	private WebView webViewInfo;
	private String url;
	private Context context;
	/**
	 * Counts in-view page loads that goBack can still undo; when it is 0, the next back or home
	 * press leaves the screen.
	 */
	private int nbOfPages = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_web_view);
		context = this;
		Bundle b = this.getIntent().getExtras();
		if(b != null)
			url = b.getString("url");
		
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank_one));

		
		// The dialog does not halt onCreate: the WebView is still set up and loadUrl still runs
		// behind it, and only pressing Ok closes the activity.
		if(!Utils.isNetworkAvailable(context))
		{
			new AlertDialog.Builder(context)
            .setTitle("Attention")
            .setMessage("Veuillez vérifier votre connexion internet afin de pouvoir utiliser cette fonctionnalité !")
            .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					InformationWebView.this.closeContextMenu();
					InformationWebView.this.finish();
				}
			}).show();
		}
		webViewInfo = (WebView) findViewById(R.id.webViewInfo);
		webViewInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webViewInfo.getSettings().setJavaScriptEnabled(true);
		webViewInfo.getSettings().setPluginState(WebSettings.PluginState.ON);
		webViewInfo.loadUrl(url);
		webViewInfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// The pattern captures the last run of one or two digits that has only non-digits
				// after it up to the end, so ".../img/galerie07.html" yields "07".
				Matcher picture = Pattern.compile("(\\d{1,2})\\D*$").matcher(url);
				if(url.contains("img") && picture.find())
				{
					ArrayList<String> url_image = new ArrayList(18);
					// This builds the 18 gallery addresses, numbered 01 to 18 with two-digit zero
					// padding.
					for(int i = 1; i < 19; i++)
						url_image.add(String.format("http://gallery.example/img/galerie/galerie%02d.jpg", i));
					// The captured number is turned into a zero-based page, so "07" opens
					// GalleryImage on page 6.
					Intent j = new Intent(InformationWebView.this.context, GalleryImage.class);
					j.putExtra("photos", url_image);
					// picture number: the last number in the clicked link
					j.putExtra("index", Integer.valueOf(picture.group(1))-1);
					InformationWebView.this.context.startActivity(j);
					return true;
				}
				else if(url.contains("facebook"))
				{
					Utils.openWebURL(url, InformationWebView.this.context);
					return true;
				}
				// Returning false lets the WebView load the link itself, which adds it to the
				// history that goBack later walks.
				nbOfPages++;
				return false;  
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Controller.GO_HOME is a static flag raised by the list screens' home menu item, and each
		// screen that checks it here closes, which unwinds the back stack.
		if(Controller.GO_HOME)
			finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case android.R.id.home:
			// Home behaves like the back key: it steps back through the page history and closes
			// the screen only once nbOfPages reaches 0.
			if(nbOfPages == 0){
				finish();
				break;
			}
			webViewInfo.goBack();
			nbOfPages--;
			break;
		case R.id.menu_info:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		if(nbOfPages == 0){
			super.onBackPressed();
		}
		else
		{
			webViewInfo.goBack();
			nbOfPages--;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		// The first item of menu_accueil is given the selected info icon while this page is shown.
		menu.getItem(0).setIcon(R.drawable.infosbuttonselected);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The start and stop calls together report this activity's visible span to Google
		// Analytics.
		EasyTracker.getInstance().activityStart(this); 

	}
	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);

	}
}
