/*
 * Process-wide static store of loaded itineraries and their groupings, plus helpers that start
 * background loads and answer nearest-first queries. The map getters create their map on first
 * use. populateOnglets, populateSelection and getSplashImages each run a Controller call on a new
 * thread and report to the given Handler with their FINISH code. findAroundMe and
 * findRestaurantById read the itineraires map, so getItineraires or putItineraire must have run
 * first.
 */
package com.vallezo.bouches.du.rhone.routes.model;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.vallezo.bouches.du.rhone.routes.data.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Listes {

	public static final String[] CUISINE_CATEGORY = { "CUISINE MÉDITERRANÉE", "CUISINE DE LA MER", "CUISINE DU MONDE", "CUISINE DES RÉGIONS", "CUISINE TRADITION", "CUISINE CRÉATIVE",
			"CUISINE BIO ET ÉTHIQUE", "SUR LE POUCE" };
	public static final String[] PRICE_CATEGORY = { "INFERIEUR À 20€", "ENTRE 20 ET 35€", "SUPERIEUR À 35€" };
	public static final String[] DISTANCE_CATEGORY = { "À moins de 500m", "À moins de 2Km", "À moins de 5Km", "À moins de 10Km", "À moins de 20Km" };
	/**
	 * what codes telling the Handler which background load finished.
	 */
	public static final int FINISH_SELECTION = 1000;
	public static final int FINISH_ONGLETS = 2000;
	public static final int FINISH_SPLASH = 3000;
	public static final int FINISH_BOTH = 4000;
	/**
	 * Static, so shared by every screen for the life of the process; villes maps a city to that
	 * city's itineraries keyed by identifier.
	 */
	private static Map<String, Itineraire> selections;
	private static Map<String, Itineraire> itineraires;
	private static Map<String, HashMap<String, Itineraire>> villes;
	private static Map<String, HashMap<String, Itineraire>> cuisines;
	private static Map<String, HashMap<String, Itineraire>> prix;
	private static Map<String, HashMap<String, Itineraire>> distances;
	private static Location myPosition;

	/**
	 * Returns the live map, creating an empty one on first use, so changes made by a caller are
	 * seen by every later caller.
	 */
	public static Map<String, Itineraire> getItineraires(Context context) {
		if (itineraires == null) {
			itineraires = new HashMap<String, Itineraire>();
		}
		return itineraires;
	}

	/**
	 * Returns the value previously stored under key, or null if there was none, as Map.put does.
	 */
	public static Itineraire putItineraire(String key, Itineraire value) {
		if (itineraires == null) {
			itineraires = new HashMap<String, Itineraire>();
		}
		return itineraires.put(key, value);
	}

	public static Location getMyPosition() {
		return myPosition;
	}

	public static void setMyPosition(Location myPosition) {
		Listes.myPosition = myPosition;
	}

	public static Map<String, Itineraire> getSelections() {
		if (selections == null) {
			selections = new HashMap<String, Itineraire>();
		}
		return selections;
	}

	public static Itineraire putSelection(String key, Itineraire value) {
		if (selections == null) {
			selections = new HashMap<String, Itineraire>();
		}
		return selections.put(key, value);
	}

	// VILLES
	public static Map<String, HashMap<String, Itineraire>> getVilles() {
		if (villes == null)
			villes = new HashMap<String, HashMap<String, Itineraire>>();
		return villes;
	}

	/**
	 * Groups by city, then by identifier: an itinerary with a null city is skipped, and a repeated
	 * identifier replaces the earlier entry. Putting the inner map back into villes is what stores
	 * a newly created one.
	 */
	public static void putVille(Itineraire value) {
		if (villes == null)
			villes = new HashMap<String, HashMap<String, Itineraire>>();
		if (value.getCity() != null) {
			HashMap<String, Itineraire> ville = villes.get(value.getCity());
			if (ville == null)
				ville = new HashMap<String, Itineraire>();
			ville.put(value.getIdentifiant(), value);
			villes.put(value.getCity(), ville);
		}
	}

	// CUISINES
	public static Map<String, HashMap<String, Itineraire>> getCuisines() {
		// Creating the map here adds no buckets, so whether the category keys exist depends on
		// whether putCuisine ran first.
		if (cuisines == null)
			cuisines = new LinkedHashMap<String, HashMap<String, Itineraire>>();
		return cuisines;
	}

	/**
	 * On its first call creates the eight buckets in CUISINE_CATEGORY order, which the
	 * LinkedHashMap keeps; later calls leave the map unchanged.
	 */
	public static void putCuisine(Itineraire value) {
		if (cuisines == null) {
			cuisines = new LinkedHashMap<String, HashMap<String, Itineraire>>();
			cuisines.put(CUISINE_CATEGORY[0], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[1], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[2], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[3], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[4], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[5], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[6], new HashMap<String, Itineraire>());
			cuisines.put(CUISINE_CATEGORY[7], new HashMap<String, Itineraire>());
		}
	}

	// PRIX
	public static Map<String, HashMap<String, Itineraire>> getPrix() {
		// Same ordering rule as getCuisines: the three PRICE_CATEGORY buckets exist only if
		// putPrix ran before this first call.
		if (prix == null)
			prix = new LinkedHashMap<String, HashMap<String, Itineraire>>();
		return prix;
	}

	public static void putPrix(Itineraire value) {
		if (prix == null) {
			prix = new LinkedHashMap<String, HashMap<String, Itineraire>>();
			prix.put(PRICE_CATEGORY[0], new HashMap<String, Itineraire>());
			prix.put(PRICE_CATEGORY[1], new HashMap<String, Itineraire>());
			prix.put(PRICE_CATEGORY[2], new HashMap<String, Itineraire>());
		}
	}

	// DISTANCES
	public static Map<String, HashMap<String, Itineraire>> getDistance() {
		if (distances == null)
			distances = new LinkedHashMap<String, HashMap<String, Itineraire>>();
		return distances;
	}

	/**
	 * The first call creates the five DISTANCE_CATEGORY buckets in order; a getDistance call made
	 * before it leaves the map without them.
	 */
	public static void putDistance(Itineraire value) {
		if (distances == null) {
			distances = new LinkedHashMap<String, HashMap<String, Itineraire>>();
			distances.put(DISTANCE_CATEGORY[0], new HashMap<String, Itineraire>());
			distances.put(DISTANCE_CATEGORY[1], new HashMap<String, Itineraire>());
			distances.put(DISTANCE_CATEGORY[2], new HashMap<String, Itineraire>());
			distances.put(DISTANCE_CATEGORY[3], new HashMap<String, Itineraire>());
			distances.put(DISTANCE_CATEGORY[4], new HashMap<String, Itineraire>());
		}
	}

	/**
	 * Runs on a new thread. The handler gets FINISH_ONGLETS when loading ends; if an exception is
	 * thrown, it is printed and carried in the message's obj.
	 */
	public static void populateOnglets(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Controller.getItineraireIndex(context);
					// On success obj stays null, which is how a receiver tells success from the
					// failure message below.
					Message msg = new Message();
					msg.what = FINISH_ONGLETS;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FINISH_ONGLETS, e));
				}
			}
		}.start();
	}

	/**
	 * Same pattern as above with FINISH_SELECTION.
	 */
	public static void populateSelection(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Controller.getItineraireSelection(context);
					Message msg = new Message();
					msg.what = FINISH_SELECTION;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FINISH_SELECTION, e));
				}
			}
		}.start();
	}

	/**
	 * Same pattern as populateOnglets, loading splash images through Controller and reporting
	 * FINISH_SPLASH.
	 */
	public static void getSplashImages(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Controller.getSplashImages(context);
					Message msg = new Message();
					msg.what = FINISH_SPLASH;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FINISH_SPLASH, e));
				}
			}
		}.start();
	}

	/**
	 * Keeps the order and size of the id list, and an id missing from itineraires gives a null
	 * entry at its position; a null list gives an empty result.
	 */
	public static List<Itineraire> findRestaurantById(ArrayList<String> restaurantId) {
		List<Itineraire> restaurants;
		if (restaurantId != null && !restaurantId.equals("")) {
			restaurants = new ArrayList<Itineraire>(restaurantId.size());
			for (String id : restaurantId) {
				restaurants.add(itineraires.get(id));
			}
		} else {
			restaurants = new ArrayList<Itineraire>();
		}
		return restaurants;
	}

	public static List<Itineraire> findAroundMe() {
		List<Itineraire> currentItineraire = new ArrayList<Itineraire>();
		// Sorts a copy of the values by the distance already stored on each itinerary, so the
		// result is only as current as the last findAroundMe(Location) call.
		List<Itineraire> array = new ArrayList<Itineraire>(itineraires.values());
		Collections.sort(array);
		// at most the 20 nearest
		for (int i = 0; i < 20 && i < array.size(); i++)
			currentItineraire.add(array.get(i));
		return currentItineraire;
	}

	public static List<Itineraire> findAroundMe(Location myLocation) {
		List<Itineraire> array = new ArrayList<Itineraire>(itineraires.values());
		Collections.sort(array);
		// Writes each distance, in metres from Location.distanceTo, onto the shared itinerary
		// objects, so the values persist for findAroundMe() and every other reader of the map.
		for (int i = 0; i < array.size(); i++) {
			Location loc=new Location("GPS");
			loc.setLatitude(array.get(i).getLatitude());
			loc.setLongitude(array.get(i).getLongitude());
			array.get(i).setDistance(loc.distanceTo(myLocation));
		}
		// This sort follows the distance updates and gives nearest first: itineraries at 1200 m,
		// 300 m and 5000 m come back in the order 300, 1200, 5000.
		Collections.sort(array);
		return array;
	}

	public static void computeDistanceFromUserLocation(Location userLocation) {

	}
}
