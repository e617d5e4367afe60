/*
 * Lists travel categories and opens the itineraries of the chosen one. A tap at position 0 to 6
 * filters every itinerary from Listes.getItineraires by the matching category string. It then
 * opens ListItineraire with that filtered list and a Source value that picks the banner title, and
 * sends one Google Analytics view name. The action bar menu opens the information page, opens the
 * saved favourites in ListItineraire, or raises Controller.GO_HOME and closes. onResume also
 * closes this screen whenever that flag is set.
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
import com.vallezo.bouches.du.rhone.routes.ListItineraire.Source;
import com.vallezo.bouches.du.rhone.routes.adapter.ListCategorieItineraireAdapter;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.Listes;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ListCategorieItineraire extends SherlockListActivity {

	private Context context;
	private TextView textViewBanneer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_itineraire);
		
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));

		context = this;
		textViewBanneer = (TextView) findViewById(R.id.textViewBanneer);
		

		// The font is loaded from the app assets by its exact file name.
		Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF"); 
		textViewBanneer.setTypeface(type);
		textViewBanneer.setText("TYPE DE DÉPLACEMENT");
		setListAdapter(new ListCategorieItineraireAdapter(context));
		// Gives EasyTracker a context before onListItemClick calls EasyTracker.getTracker().
		EasyTracker.getInstance().setContext(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.menu_iti, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case R.id.menu_home:
			// The flag is raised before finishing so that every screen checking it in onResume
			// closes too.
			Controller.GO_HOME = true;
			finish();
			break;
		case R.id.menu_info:
			Intent i = new Intent(context, InformationWebView.class);
			i.putExtra("url", Controller.getUrlInformation());
			startActivity(i);
			break;
		case R.id.menu_fav:
			Intent intent = new Intent(context, ListItineraire.class);
			try {
				intent.putExtra("source", Source.favoris);
				// Favourites are read from the file stored under "favoris". If loading throws, the
				// error is only printed and ListItineraire still starts without
				// "currentItineraires", so it shows an empty list.
				intent.putExtra("currentItineraires", (ArrayList<Itineraire>)Utils.load("favoris", context));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			startActivity(intent);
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
		Intent intent = new Intent(context, ListItineraire.class);
		Map<String, Itineraire> itineraires = Listes.getItineraires(context);
		// The filtered list keeps the map's iteration order. An empty itinerary map leaves both
		// the source extra and the view name unset, just like an unknown position.
		ArrayList<Itineraire> arrayItinineraire = new ArrayList<Itineraire>();
		String view = null;
		System.out.println("POSITION: " + position + " " + itineraires.size());
		for(String key : itineraires.keySet())
		{
			// Only itineraries with exactly two categories are logged, showing their second
			// category.
			if(itineraires.get(key).getCategories().size() == 2)
				System.out.println("Categories " + itineraires.get(key).getCategories().get(1) + " "  + itineraires.get(key).getName() + " " + itineraires.get(key).getCategories().size());
			// The switch runs once per itinerary; the view is sent once after the loop. A position
			// outside 0 to 6 sends no source and an empty list.
			switch(position)
			{
			case 0:
				view = "android_rando";
				intent.putExtra("source", Source.rando);

				// Matching compares whole category strings with their case, so an itinerary tagged
				// both "Rando" and "VTT" appears under both positions 0 and 3.
				if(itineraires.get(key).getCategories().contains("Rando"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			case 1:
				view = "android_cyclo";
				intent.putExtra("source", Source.cyclo);

				if(itineraires.get(key).getCategories().contains("Cyclo"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			case 2:
				view = "android_promenade";
				intent.putExtra("source", Source.promenade);

				if(itineraires.get(key).getCategories().contains("Promenade"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			case 3:
				view = "android_vtt";
				intent.putExtra("source", Source.vtt);

				if(itineraires.get(key).getCategories().contains("VTT"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			case 4:
				view = "android_transportspublics";
				intent.putExtra("source", Source.transport);

				if(itineraires.get(key).getCategories().contains("Transports publics"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			case 5:
				view = "android_cheval";
				intent.putExtra("source", Source.cheval);

				if(itineraires.get(key).getCategories().contains("CHEVAL"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			case 6:
				view = "android_automoto";
				intent.putExtra("source", Source.auto);

				if(itineraires.get(key).getCategories().contains("Auto-moto"))
					arrayItinineraire.add(itineraires.get(key));
				break;
			}
		}
		// The view name is null when nothing was matched by position, so no analytics view is sent
		// in that case.
		if(view != null)
			EasyTracker.getTracker().sendView(view);
		intent.putExtra("currentItineraires", arrayItinineraire);
		startActivity(intent);
	}
	
}
