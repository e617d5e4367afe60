/*
 * Shows a map of up to 25 itineraries near the user. onCreate shows a progress dialog and starts
 * geolocation; if no location is known yet, the list is loaded without one. Each later location
 * fix reloads the list through the callback. Both paths send message 0 to the Handler, which
 * rebuilds the markers, installs the tap listeners, dismisses the dialog and centres the camera.
 * The list, the markers list, marker titles and positionSelected all share one index, so tapping a
 * marker highlights it and fills the panel whose name opens DetailItineraire. Geolocation is
 * closed in onPause and started again in onResume.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.Listes;
import com.smartapp.utils.Callback;
import com.smartapp.utils.Geolocalisation;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AroundMeV2 extends SherlockFragmentActivity {
	
	private LinearLayout layoutMarker;
	private TextView textViewName;
	private TextView textViewCategory;
	
	/**
	 * Entry i is the marker for list entry i. Its title is the string of i, or "SELECTED" followed
	 * by i while it is highlighted.
	 */
	private ArrayList<Marker> markers;
	private GoogleMap mMap;
	/**
	 * Index into list and markers of the last tapped itinerary; it stays 0 until a marker is
	 * tapped.
	 */
	private int positionSelected;
	
	private List<Itineraire> list;
	private Context context;
	private ProgressDialog dialog;
	private ImageView imageLocate;
	/**
	 * Zoom level used by every camera move on this screen.
	 */
	private int levelZoomDefault = 8;
	private Handler handler;
	private Geolocalisation geoLoc;
	
	/**
	 * Fallback map centre, used when there is no location or it lies outside the box checked by
	 * isLocationInArea.
	 */
	public static final double LATITUDE = 43.591333;
	public static final double LONGITUDE = 5.061745;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_polaris);
		context = this;
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
		
		layoutMarker = (LinearLayout)findViewById(R.id.layout_marker);
		textViewName = (TextView)findViewById(R.id.textViewName);
		textViewCategory = (TextView)findViewById(R.id.textViewCategory);
		imageLocate = (ImageView)findViewById(R.id.imageViewLocate);
		mMap = ((SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		positionSelected = 0;
		dialog = ProgressDialog.show(context, "Veuillez patienter", "Chargement en cours ...");
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						// Clearing removes every marker, including the user's own position marker,
						// so each reload rebuilds the map and the markers list from scratch.
						mMap.clear();
						markers = new ArrayList<Marker>();
						// Stops at 25 entries or at the list's end, whichever comes first. For
						// example, 40 itineraries give markers 0 to 24 and 10 give 0 to 9.
						for(int j = 0 ; j<25 && j < list.size() ; j++) {
							final Itineraire iti = list.get(j);
							// The index stored as the title is how the click listener finds the
							// itinerary again.
							Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(iti.getLatitude(),iti.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_iti_no)).title(""+j));
							markers.add(marker);
							marker.hideInfoWindow();
						}
						
						if(geoLoc.getLocation() != null) {
							mMap.addMarker(new MarkerOptions().position(new LatLng(geoLoc.getLocation().getLatitude(),geoLoc.getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_position))
									.title("myLocation")).hideInfoWindow();
						}
						
						mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
							public boolean onMarkerClick(Marker marker) {
								try {
									// The title is parsed back into the index; for example "7"
									// selects list entry 7. A title that is not a plain integer
									// throws here and is caught below, which leaves
									// positionSelected and the map unchanged.
									positionSelected = Integer.parseInt(marker.getTitle());
									if(!marker.getTitle().equals("myLocation")) {  
										if(positionSelected >= 0) {
											// Restores any highlighted marker first, so at most
											// one marker is highlighted at a time.
											RemoveSelectedMarkers();
											Marker m = mMap.addMarker(new MarkerOptions().position(marker.getPosition()).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_iti_yes)).title("SELECTED"+marker.getTitle()));
											m.hideInfoWindow();
											marker.remove();
											// The new marker replaces the old one at the same
											// index, which keeps markers aligned with list.
											markers.remove(positionSelected);
											markers.add(positionSelected, m);
											Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF");
											textViewName.setTypeface(type);
											textViewName.setText(list.get(positionSelected).getName());
											// Only the first category is shown, and only when the
											// itinerary has at least one.
											if(list.get(positionSelected).getCategories().size() > 0)
												textViewCategory.setText(list.get(positionSelected).getCategories().get(0));
											layoutMarker.setVisibility(View.VISIBLE);
										}
									}
								} catch(NumberFormatException e) {
									e.printStackTrace();
								}
								// Returning true consumes the tap, so the map does not run its
								// default marker-click behaviour of moving the camera and opening
								// an info window.
								return true;
							}
						});
						mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
							public void onMapClick(LatLng latLng) {
								RemoveSelectedMarkers();
							}
						});
						if(dialog != null) {
							if(dialog.isShowing()) {
								dialog.dismiss();
							}
						}
						CameraUpdate center;
						// A missing location also counts as outside the area, so the fallback
						// centre and the "Trop loin" dialog are used on every reload without a
						// fix.
						if(isLocationInArea()) {
							center = CameraUpdateFactory.newLatLng(new LatLng(geoLoc.getLocation().getLatitude(),geoLoc.getLocation().getLongitude()));
						} else {
							center = CameraUpdateFactory.newLatLng(new LatLng(LATITUDE,LONGITUDE));
							showDialogOutArea();
						}
						CameraUpdate zoom = CameraUpdateFactory.zoomTo(levelZoomDefault);
						mMap.moveCamera(center);
						mMap.animateCamera(zoom);
                       break;
					}
				}
		};
		textViewName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("CLICK");
				Intent i = new Intent(context,DetailItineraire.class);
				// Passes the identifier of the itinerary at positionSelected.
				i.putExtra("itineraire", list.get(positionSelected).getIdentifiant());
				startActivity(i);
			}
		});
		geoLoc = new Geolocalisation(context, 60000, 50, false, false);
		geoLoc.findLocalisation(context);
		// With no location yet, the screen is filled at once from the location-free list, after
		// centring on the fallback point.
		if(geoLoc.getLocation() == null) {
			CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(LATITUDE,LONGITUDE));
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(levelZoomDefault);
			mMap.moveCamera(center);
			mMap.animateCamera(zoom);
    		list = Listes.findAroundMe();
    		handler.sendEmptyMessage(0);
    	}
		// The callback may deliver later fixes; each one replaces list and sends message 0. The
		// Handler was created on the main thread, so the marker rebuild runs on the UI thread.
		geoLoc.setCallback(new Callback() {
			public void run(Object result) {
				list = Listes.findAroundMe((Location)result);
				handler.sendEmptyMessage(0);
			}
		});
		
		imageLocate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CameraUpdate center;
				if(isLocationInArea()) {
					center = CameraUpdateFactory.newLatLng(new LatLng(geoLoc.getLocation().getLatitude(),geoLoc.getLocation().getLongitude()));
				} else {
					center = CameraUpdateFactory.newLatLng(new LatLng(LATITUDE,LONGITUDE));
					showDialogOutArea();
				}
				CameraUpdate zoom = CameraUpdateFactory.zoomTo(levelZoomDefault);
				mMap.moveCamera(center);
				mMap.animateCamera(zoom);
			}
		});
	}
	
	protected void showDialogOutArea() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Trop loin");
		builder.setMessage("Vous êtes trop loin. Réessayez quand vous serez dans les Bouches-du-Rhône.");
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Hides the detail panel and puts back a normal-icon marker, titled with its index, for every
	 * marker whose title contains "SELECTED". The replacement goes at the same index, so the list
	 * keeps its order.
	 */
	private void RemoveSelectedMarkers() {
		layoutMarker.setVisibility(View.GONE);
		for(int i = 0 ; i < markers.size() ; i++) {
			if(markers.get(i).getTitle().contains("SELECTED")) {
				Marker m = mMap.addMarker(new MarkerOptions().position(markers.get(i).getPosition()).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_iti_no)).title(""+i));
				m.hideInfoWindow();
				markers.get(i).remove();
				markers.remove(i);
				markers.add(i,m);
			}
		}
	}
	
	/**
	 * The bounds are inclusive and a null location returns false. For example, latitude 43.3 with
	 * longitude 5.4 is inside, while latitude 45.0 is outside at any longitude.
	 */
	private boolean isLocationInArea() {
		double latitudeMin = 42.974511;
		double latitudeMax = 44.604157;
		double longitudeMin = 4.405106;
		double longitudeMax = 6.649063;
		
		if(geoLoc.getLocation() != null) {
			if(geoLoc.getLocation().getLatitude() >= latitudeMin && geoLoc.getLocation().getLatitude() <= latitudeMax) {
				if(geoLoc.getLocation().getLongitude() >= longitudeMin && geoLoc.getLocation().getLongitude() <= longitudeMax) {
					return true;
				}
			}
		}
		
		return false;
	}

   @Override
	protected void onResume() {
		super.onResume();
		// When the flag is set, this screen closes as soon as it returns to the front; Accueil
		// clears the flag in its onResume.
		if(Controller.GO_HOME) {
			finish();
		}
		// Geolocation closed in onPause starts again here.
		if(geoLoc != null) {
			geoLoc.findLocalisation(context);
		}
	}
   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_info:
				Intent i = new Intent(context,InformationWebView.class);
				i.putExtra("url", Controller.getUrlInformation());
				startActivity(i);
				break;
			case R.id.menu_home:
				// The flag is set before finishing, so screens resumed afterwards also close until
				// the home screen clears it.
				Controller.GO_HOME = true;
				finish();
				break;
			case R.id.menu_fav:
				Intent intent = new Intent(context,ListItineraire.class);
				try {
					intent.putExtra("source", ListItineraire.Source.favoris);
					// The favourites are read under the key "favoris" as on the home screen; if
					// reading throws, ListItineraire starts with only the source extra.
					intent.putExtra("currentItineraires", (ArrayList<Itineraire>)Utils.load("favoris",context));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_iti, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(geoLoc != null) {
			// Closed while the screen is hidden; onResume starts it again with findLocalisation.
			geoLoc.close();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
