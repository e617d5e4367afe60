/*
 * Shows the itineraries passed in the "currentItineraires" extra and titles the banner from the
 * "source" extra. A tap opens DetailItineraire with the itinerary's identifier and a category name
 * derived from the banner text. When the list shows favourites, the tap also closes this screen.
 * The menu works like ListCategorieItineraire's: it offers the information page, the favourites,
 * or home via Controller.GO_HOME, which onResume honours as well.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.routes.adapter.ListItineraireAdapter;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListItineraire extends SherlockListActivity{
	/**
	 * favoris marks the saved-favourites list, and the other seven values match category positions
	 * 0 to 6 in ListCategorieItineraire.
	 */
	public enum Source{
		favoris,
		rando, cyclo, promenade, vtt, transport, cheval, auto;
	};

	private Context context;
	private List<Itineraire> currentItineraires;
	private Source source;
	private TextView textBanneer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_itineraire);

		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));

		context = this;
		textBanneer = (TextView)findViewById(R.id.textViewBanneer);
		Bundle b = this.getIntent().getExtras();
		// This assumes the starting intent carries extras. A missing list falls back to an empty
		// adapter below.
		currentItineraires = (ArrayList<Itineraire>)b.get("currentItineraires");
		source = (Source)b.get("source");
		Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF"); 
		textBanneer.setTypeface(type);
		
		if(currentItineraires == null)
			setListAdapter(new ListItineraireAdapter(context, new ArrayList<Itineraire>()));
		else
			setListAdapter(new ListItineraireAdapter(context, currentItineraires));
		

		// Only favourites send an analytics view here; ListCategorieItineraire sends the category
		// views when it picks a list. A missing source leaves the banner text unset.
		if(source == Source.favoris)
		{
			EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendView("android_favoris");
			textBanneer.setText("FAVORIS");
		}
		else if(source == Source.rando)
		{
			textBanneer.setText("RANDO");
		}
		else if(source == Source.cyclo)
		{
			textBanneer.setText("CYCLO");
		}

		else	if(source == Source.promenade)
		{

			textBanneer.setText("PROMENADE");
		}
		else 
			if(source == Source.vtt)
			{
				textBanneer.setText("VTT");
			}
			else if(source == Source.transport)
			{
				textBanneer.setText("TRANSPORT");
			}
			else if(source == Source.cheval)
			{
				textBanneer.setText("CHEVAL");
			}
			else if(source == Source.auto)
			{
				textBanneer.setText("AUTO - MOTO");
			}

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case R.id.menu_home:
			Controller.GO_HOME = true;
			finish();
			break;
		case R.id.menu_info:
			Intent i = new Intent(context, InformationWebView.class);
			i.putExtra("url", Controller.getUrlInformation());
			startActivity(i);
			break;
		case R.id.menu_fav:
			// When this screen already shows favourites, the item does nothing, so a second copy
			// is not stacked.
			if(source != Source.favoris)
			{
				Intent intent = new Intent(context, ListItineraire.class);
				try {
					intent.putExtra("source", Source.favoris);
					// As in ListCategorieItineraire, a load failure is only printed and the new
					// screen opens with an empty list.
					intent.putExtra("currentItineraires", (ArrayList<Itineraire>)Utils.load("favoris", context));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(Controller.GO_HOME)
			finish();
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(context, DetailItineraire.class);
		// The position indexes currentItineraires directly, relying on the rows following that
		// list's order, since the adapter was built from it.
		i.putExtra("itineraire", currentItineraires.get(position).getIdentifiant());

		// banner text turned into a capitalized category name
		String categorie = textBanneer.getText().toString().toLowerCase();
		// This keeps the first letter uppercase and lowercases the rest, so "AUTO - MOTO" becomes
		// "Auto - moto" and "FAVORIS" becomes "Favoris".
		categorie = categorie.substring(0, 1).toUpperCase() + categorie.substring(1, categorie.length());
		i.putExtra("categorie", categorie);
		context.startActivity(i);
		// Closing the favourites list means going back from the detail screen skips it. Opening
		// favourites again reloads the stored file.
		if(source == Source.favoris)
			finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.menu_iti, menu);
		if(source == Source.favoris)
			menu.getItem(1).setIcon(R.drawable.fav_button_ok);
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
