/*
 * Fetches route data from a web service, falls back to locally saved copies and then to bundled
 * asset files, and binds the JSON into model objects. The public find and get methods send the
 * request through Webservices and pass the response body to private bind methods. Results are
 * persisted with Utils.save under fixed keys or under the itinerary id. The index and selection
 * binders also register each parsed item in the static Listes registries, so those calls must run
 * before Listes is read. Splash images download on a background thread, and all state is static.
 */
package com.vallezo.bouches.du.rhone.routes.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.Listes;
import com.vallezo.bouches.du.rhone.routes.model.POIIndex;
import com.vallezo.bouches.du.rhone.routes.model.POIIndexByCategoy;
import com.vallezo.bouches.du.rhone.routes.model.Point;
import com.smartapp.utils.Utils;
import com.smartapp.utils.Webservices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controleur
 * 
 * Se charge de la recuperation avec les WebService les donnees. Le fallback
 * etant les fichiers stockes dans le dossier assets pour les listes et les
 * fiches detaille ou les deniers fichiers charges.
 * 
 * 
 */
public class Controller {

	/** The Constant WEB_SERVICE_URL. */
	private final static String WEB_SERVICE_URL = "http://api.trails.example/";

	private final static String FACEBOOK_URL = "http://www.facebook.com/pages/Example-Page/100000000000000";

	// Information
	public static String getUrlInformation(){return WEB_SERVICE_URL + "web/staticRoutes/informations.html"; }
	public static String getURLFacebook(){return FACEBOOK_URL;}
	
	/**
	 * Public mutable flag; nothing in this class reads or writes it.
	 */
	public static boolean GO_HOME = false;
	/**
	 * Stays at -1 until getItineraireIndex finds more itineraries than the count it stored on the
	 * previous call. It then holds the difference: stored 10 and 12 now gives 2. It is never reset
	 * here.
	 */
	public static int NUMBER_ITINERARIES=-1;
	

	/**
	 * Renvoi le detail de chaque itineraire. Soit online via le WS soit via les
	 * donnees persistantes en local, soit via les donnees locales Le but est de
	 * fournir le plus d'information possible
	 * 
	 * @param context
	 *            une activite
	 * @param idItineraire
	 *            un id d'itineraire
	 * @return un objet Itineraire
	 * @throws ClassNotFoundException
	 */
	public static Itineraire findItineraire(Context context, String idItineraire) throws ClassNotFoundException {

		// Three sources are tried in order: the web service, then the copy saved under the id,
		// then the bundled asset.
		Itineraire itineraire = null;
		try {
			// A null response leaves data null, and bindItineraire then returns null, which sends
			// control to the fallbacks.
			HttpResponse response = Controller.getItineraire(idItineraire);
			String data = null;
			if (response != null) {
				data = new BasicResponseHandler().handleResponse(response);
			}

			itineraire = Controller.bindItineraire(context, data);

			if (itineraire == null) {
				// The fallback key is the itinerary id itself, the same key the saves below use.
				itineraire = (Itineraire) Utils.load(idItineraire, context);
				if (itineraire == null) {
					// Last resort is the asset named after the id, e.g. "42.JSON". The result is
					// saved so later offline calls find it in storage.
					itineraire = Controller.bindItineraire(context, Controller.readFileFromAssets(context, idItineraire + ".JSON"));
					Utils.save(itineraire, idItineraire, context);

				}
			} else {// On sauve les donnees trouvess online
				// Fresh online data overwrites the saved copy, so the offline fallback shows the
				// latest version.
				Utils.save(itineraire, idItineraire, context);

			}

		} catch (HttpResponseException e) {
			// handleResponse raises this for a status of 300 or above before any fallback is
			// tried, so the caller gets null rather than the saved copy.
			e.printStackTrace();
			itineraire = null;
		} catch (IOException e) {
			e.printStackTrace();
			itineraire = null;
		}
		return itineraire;
	}

	/**
	 * Renvoi la liste des POIS tries par categories, recuperee via le WS.
	 * 
	 * @param context
	 *            une activite
	 * @return un objet POIIndexByCategoy
	 * @throws ClassNotFoundException
	 */
	public static POIIndexByCategoy findPOIsIndexs(Context context) throws ClassNotFoundException {

		// There is no local fallback here. The result is null when the request, the body read or
		// the binding fails.
		POIIndexByCategoy index = null;

		try {
			HttpResponse response = Controller.getPOIIndexs();
			String data = null;
			if (response != null) {
				data = new BasicResponseHandler().handleResponse(response);
			}
			index = Controller.bindPOIIndex(data);

		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Gets the itineraire.
	 * 
	 * @param idItineraire
	 *            the id of the itineraire
	 * @return the itineraire
	 */
	private static HttpResponse getItineraire(String idItineraire) {
		// The id is sent as the POST form parameter "id".
		String url = WEB_SERVICE_URL + "getItinerary.html";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", idItineraire);

		return Webservices.executePostQuery(url, params);
	}

	private static HttpResponse getPOIIndexs() {
		String url = WEB_SERVICE_URL + "getPOIsIndex.html";
		HashMap<String, String> params = new HashMap<String, String>();

		return Webservices.executePostQuery(url, params);
	}

	/**
	 * Telecharge les images pour le splashscreen
	 * 
	 * @param context
	 *            une activite
	 */
	public static void getSplashImages(final Context context) {

		// Runs on a new thread so that network and file work stay off the caller's thread. The
		// caller gets no completion signal, and errors are only printed.
		new Thread() {
			public void run() {
				String url = WEB_SERVICE_URL + "getPresentationRoutes.html";
				HashMap<String, String> params = new HashMap<String, String>();

				HttpResponse response = Webservices.executeGetQuery(url, params);

				try {

					JSONArray array;
					// With no response, the bundled presentation.JSON is used directly. Unlike the
					// other lookups, no saved copy is checked.
					if (response == null) { // on les chercha via les assets
						array = new JSONArray(readFileFromAssets(context, "presentation.JSON"));
					} else {

						array = new JSONArray(new BasicResponseHandler().handleResponse(response));

					}

					for (int i = 0; i < array.length(); i++) {
						// Null entries are skipped but still use up their index, so file names
						// follow array position. Element 0 writes splash_1.png, and element 2
						// writes splash_3.png even if element 1 was null.
						if (!array.isNull(i)) {
							JSONObject object = array.getJSONObject(i);
							URL imageUrl = new URL(object.getString("image"));

							InputStream is = imageUrl.openStream();
							File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName());
							// mkdirs creates any missing parent folders and does nothing when the
							// folder already exists.
							folder.mkdirs();
							// A file with the same name is overwritten, so each run replaces the
							// previous images.
							OutputStream output = new FileOutputStream(new File(folder, "splash_" + (i + 1) + ".png"));

							byte[] data = new byte[1024];

							int count;
							try {
								// Copies in 1 KB chunks until read returns -1 at end of stream.
								while ((count = is.read(data, 0, data.length)) >= 0) {

									output.write(data, 0, count);

								}
							} finally {
								// Both streams close even if a write fails. That IOException then
								// reaches the outer catch and stops the remaining images.
								output.close();
								is.close();
							}

						}
					}

				} catch (HttpResponseException e) {
					// Any failure ends the whole loop, and images already written stay on disk.
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * Renvoi tous les itineraires.
	 * 
	 * @param context
	 *            une activite
	 * @return un array de JSON obj itineraire
	 * @throws ClassNotFoundException
	 */
	public static JSONArray getItineraireIndex(Context context) throws ClassNotFoundException {

		String url = WEB_SERVICE_URL + "getItinerariesIndex.html";
		HashMap<String, String> params = new HashMap<String, String>();

		HttpResponse response = Webservices.executeGetQuery(url, params);

		JSONArray array = null;
		try {

			String data = null;
			// Offline, the copy saved under "itineraireIndex" is used first, then the bundled
			// asset.
			if (response == null) { // on les chercha via la petite base persistant
				data = (String) Utils.load("itineraireIndex", context);
				if (data == null) { // on les chercha via les assets
					data = readFileFromAssets(context, "indexItineraire.JSON");
					// The asset text is saved so later offline calls find it in storage.
					Utils.save(data, "itineraireIndex", context);
				}
			} else {

				data = new BasicResponseHandler().handleResponse(response);
				Utils.save(data, "itineraireIndex", context);
			}
			// Besides parsing, bindItineraireIndex saves the raw text again under "onglets" and
			// fills Listes.
			array = bindItineraireIndex(context, data);
					
			// The count stored by the previous call; it is null on the first run, so no
			// new-itinerary count is set then.
			Integer nombre=(Integer) Utils.load("nbItineraries",context);
			
			if (nombre != null)
			{
				// Only growth is reported. An equal or smaller count leaves NUMBER_ITINERARIES
				// unchanged.
				if (array.length()>nombre){
				
					NUMBER_ITINERARIES=array.length()-nombre;

				}
			}
			// The current length becomes the baseline for the next call.
			Utils.save(new Integer(array.length()), "nbItineraries", context);

			
			
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return array;

	}

	/**
	 * Permet de liker un itineraire
	 * 
	 * @param context
	 *            une activite
	 * @param idItineraire
	 *            d'un itineraire
	 * @return le nombre de likes
	 */
	public static String setItineraireLike(Context context, String idItineraire) {

		// Returns the raw response body, or null when there is no response or reading it fails.
		String s = null;
		String url = WEB_SERVICE_URL + "setItineraryLike.html";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", idItineraire);
		HttpResponse response = Webservices.executePostQuery(url, params);
		if (response != null) {

			try {
				s = new BasicResponseHandler().handleResponse(response);
			} catch (HttpResponseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return s;
	}

	/**
	 * Renvoi toutes les selection disponibles
	 * 
	 * @param context
	 *            une activite
	 * @return un array de JSON obj itineraire
	 */
	public static JSONArray getItineraireSelection(Context context) throws ClassNotFoundException {
		// Uses the same fallback order as getItineraireIndex, under the storage key "selection".
		String url = WEB_SERVICE_URL + "getSelectionRoutes.html";
		HashMap<String, String> params = new HashMap<String, String>();

		HttpResponse response = Webservices.executeGetQuery(url, params);

		JSONArray array = null;
		try {
			String data = null;
			if (response == null) { // on les chercha via la petite base persistant

				data = (String) Utils.load("selection", context);
				if (data == null) { // on les chercha via les assets
					data = readFileFromAssets(context, "selection.JSON");
					Utils.save(data, "selection", context);
				}

			} else {

				data = new BasicResponseHandler().handleResponse(response);
				Utils.save(data, "selection", context);

			}

			System.out.println(data);
			// Besides parsing, this also saves the text under "selections" and registers each
			// selection in Listes.
			array = bindItineraireSelection(context, data);
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return array;

	}

	/**
	 * Bind retour ws du WS en Objet objet.
	 * 
	 * @param data
	 *            la reponse WS
	 * @return les POIsParCategorie
	 */
	private static POIIndexByCategoy bindPOIIndex(String data) {
		POIIndexByCategoy poisbc;
		if (data == null) {
			poisbc = null;
		} else {
			try {
				poisbc = new POIIndexByCategoy();
				JSONArray array = new JSONArray(data);
				// Every element must be a JSON object. One that is not throws, and the whole index
				// becomes null.
				for (int i = 0, size = array.length(); i < size; i++) {
					JSONObject c = array.getJSONObject(i);

					POIIndex poi = new POIIndex();
					if (!c.isNull("id")) {
						poi.setIdentifiant(c.getString("id"));
					}
					if (!c.isNull("name")) {
						poi.setName(c.getString("name"));
					}
					if (!c.isNull("type")) {
						poi.setType(c.getString("type"));
					}
					if (!c.isNull("phone")) {
						poi.setPhone(c.getString("phone"));
					}
					
					if (!c.isNull("cooking")) {
						poi.setCooking(c.getString("cooking"));
					}
					if (!c.isNull("latitude")) {
						poi.setLatitude(c.getString("latitude"));
					}
					if (!c.isNull("longitude")) {
						poi.setLongitude(c.getString("longitude"));
					}

					// Entries whose type matches none of these five exact, case-sensitive labels
					// are dropped.
					if (poi.getType().equals("Artisan")){
						poisbc.addArtisan(poi);
					}
                    else if (poi.getType().equals("Producteur du terroir")){
						poisbc.addProducteurDuTerroir(poi);
					}
                    else if (poi.getType().equals("Site culturel")){
                        poisbc.addSiteCulturel(poi);
                    }
                    else if (poi.getType().equals("Restaurant")){
                        poisbc.addRestaurant(poi);
                    }
                    else if (poi.getType().equals("Office du tourisme")){
                        poisbc.addOfficeDuTourisme(poi);
                    }


				}
			} catch (Exception e) {
				// A failure in any single entry discards the whole index, not just that entry.
				e.printStackTrace();
				poisbc = null;

			}
		}
		return poisbc;
	}

	/**
	 * Bind retour ws du WS en Objet objet.
	 * 
	 * @param data
	 *            la reponse WS
	 * @return un itineraire
	 */
	private static Itineraire bindItineraire(Context context, String data) {
		Itineraire iti;
		try {
			JSONObject obj = new JSONObject(data);

			if (data == null) {

				iti = null;

			} else {

				iti = new Itineraire();

				System.out.println("DATA " + data);
				// "categories" is required and is read as text, then re-parsed as an array. If it
				// is missing, the throw makes the whole itinerary null.
				JSONArray cat = new JSONArray(obj.getString("categories"));

				ArrayList<String> categoriesArray = new ArrayList<String>(cat.length());
				for (int i = 0, size = cat.length(); i < size; i++) {
					categoriesArray.add(cat.get(i).toString());

				}

				iti.setCategories(categoriesArray);

				if (!obj.isNull("description")) {
					iti.setDescription(obj.getString("description"));
				}

				if (!obj.isNull("distance")) {
					iti.setDistanceIti(obj.getString("distance"));
				}

				if (!obj.isNull("drop_level")) {
					iti.setDrop_level(obj.getString("drop_level"));
				}

				if (!obj.isNull("duration")) {
					iti.setDuration(obj.getString("duration"));
				}

				if (!obj.isNull("gpx")) {
					iti.setGpx(obj.getString("gpx"));
				}
				if (!obj.isNull("id")) {
					iti.setIdentifiant(obj.getString("id"));
				}

				if (!obj.isNull("label")) {
					iti.setLabel(obj.getString("label"));
				}
				if (!obj.isNull("latitude") && !obj.isNull("longitude")) {
					iti.setLocation(obj.getString("latitude"), obj.getString("longitude"));
				}

				if (!obj.isNull("likes")) {
					// Likes arrive as text and are parsed; a non-numeric value throws and yields
					// null. A missing value becomes 0.
					iti.setLikes(Integer.parseInt(obj.getString("likes")));
				} else {

					iti.setLikes(0);

				}
				if (!obj.isNull("name")) {
					iti.setName(obj.getString("name"));
				}
				if (!obj.isNull("thumb")) {
					iti.setThumb(obj.getString("thumb"));

					// Met a jour la vignette de l'itineraire dans les favoris
					ArrayList<Itineraire> favoris = (ArrayList<Itineraire>) Utils.load("favoris", context);
					if (favoris != null) {
						for (int i = 0; i < favoris.size(); i++) {
							if (favoris.get(i).getIdentifiant().equals(iti.getIdentifiant())) {
								favoris.get(i).setThumb(obj.getString("thumb"));
							}
						}

						// The list is rewritten whenever it exists, even when no entry matched.
						Utils.save(favoris, "favoris", context);
					}
				}

				if (!obj.isNull("steps")) {
					ArrayList<Point> points = new ArrayList<Point>();

					JSONObject steps = obj.getJSONObject("steps");
					JSONArray pointCoordinates = new JSONArray(steps.getString("pointCoordinates"));
					// n numbers only the steps that have a latitude, starting at 1. Steps with an
					// empty latitude get -1 for both numbers. Latitudes "43.1", "", "43.2" give
					// numbers 1, -1, 2 and indexes 0, -1, 2.
					int n = 1;
					for (int i = 0, size = pointCoordinates.length(); i < size; i++) {

						JSONObject oStep = new JSONObject(pointCoordinates.getString(i));
						if (!oStep.getString("latitude").equals("")) {
							points.add(new Point(oStep.getString("latitude"), oStep.getString("longitude"), "", "", n, i, new ArrayList<String>()));
							n++;
						} else {
							points.add(new Point(oStep.getString("latitude"), oStep.getString("longitude"), "", "", -1, -1, new ArrayList<String>()));
						}
					}
					JSONArray pointDescriptions = new JSONArray(steps.getString("pointDescriptions"));
					// Descriptions, names and photos attach to points by position. An array longer
					// than pointCoordinates throws IndexOutOfBoundsException, which the catch
					// below turns into null.
					for (int i = 0, size = pointDescriptions.length(); i < size; i++) {
						points.get(i).setDescription(pointDescriptions.getString(i));
					}

					JSONArray pointNames = new JSONArray(steps.getString("pointNames"));
					for (int i = 0, size = pointNames.length(); i < size; i++) {
						points.get(i).setName(pointNames.getString(i));
					}

					JSONArray pointPhotos = new JSONArray(steps.getString("pointPhotos"));
					for (int i = 0, size = pointPhotos.length(); i < size; i++) {
						// Each photo entry is itself the text of a JSON array of URLs.
						JSONArray url = new JSONArray(pointPhotos.getString(i));
						ArrayList<String> urls = new ArrayList<String>();
						for (int j = 0; j < url.length(); j++) {
							urls.add(url.getString(j));
						}
						points.get(i).setPhotos(urls);
					}

					iti.setPoints(points);

				}

				if (!obj.isNull("images")) {
					JSONArray images = new JSONArray(obj.getString("images"));
					ArrayList<String> urls = new ArrayList<String>(images.length());
					for (int i = 0, size = images.length(); i < size; i++) {

						urls.add(images.get(i).toString());
					}
					iti.setPhotos(urls);
				}

				// Thumbnails are stored as a separate list from the full-size images above, in the
				// same order as received.
				if (!obj.isNull("thumbs")) {
					JSONArray thumbs = new JSONArray(obj.getString("thumbs"));
					ArrayList<String> urls = new ArrayList<String>(thumbs.length());
					for (int i = 0, size = thumbs.length(); i < size; i++) {
						urls.add(thumbs.get(i).toString());
					}
					iti.setThumbs(urls);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or type error in any field discards the whole itinerary.
			iti = null;
		}
		return iti;
	}

	/**
	 * Bind retour ws du WS en Objet objet.
	 * 
	 * @param data
	 *            la reponse WS
	 * @return le tableau JSON des itineraires
	 */
	private static JSONArray bindItineraireIndex(Context context, String data) {

		JSONArray array;
		try {

			if (data != null) {
				// The raw text is saved under "onglets", and that copy is used when data is null.
				Utils.save(data, "onglets", context);

				array = new JSONArray(data);
			} else {
				array = new JSONArray((String) Utils.load("onglets", context));
			}

			System.out.println("Bind Itineraire index:" + array.optString(0));
			for (int i = 0, size = array.length(); i < size; i++) {

				// Each element is the text of one itinerary object, bound by bindItineraire.
				// Failed ones are skipped for Listes but stay in the returned array.
				Itineraire iti = bindItineraire(context, array.getString(i));
				if (iti == null)
					continue;
				// The itinerary is registered under its id and also passed to the town, cuisine
				// and price lists.
				Listes.putItineraire(iti.getIdentifiant(), iti);
				Listes.putVille(iti);
				Listes.putCuisine(iti);
				Listes.putPrix(iti);

			}

		} catch (Exception e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}

	/**
	 * Lecture depuis les assets. On renvoi le fichier au format Json
	 * 
	 * @param context
	 *            une activite ayant un contexte
	 * @param filename
	 *            le nom du fichier
	 * @return une chaine correspondant au contenu du fichier
	 */
	private static String readFileFromAssets(Context context, String filename) {
		// Reads the asset in a single read sized by available() and decodes it with the platform
		// default charset. It returns null when opening or reading fails.
		AssetManager assetManager = context.getAssets();

		InputStream is;
		String json = null;
		try {
			is = assetManager.open(filename);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return json;
	}

	private static JSONArray bindItineraireSelection(Context context, String data) {
		JSONArray array;
		try {

			if (data != null) {
				// Saved under "selections", a different key from "selection" in
				// getItineraireSelection, so the same online body is stored under both keys.
				Utils.save(data, "selections", context);

				array = new JSONArray(data);
			} else {
				array = new JSONArray((String) Utils.load("selections", context));
			}
			for (int i = 0, size = array.length(); i < size; i++) {

				Itineraire selection = new Itineraire();

				JSONObject obj = array.getJSONObject(i);

				// name, categories, image and id are all required. One missing field makes the
				// whole array null, though earlier entries are already in Listes.
				selection.setName(obj.getString("name"));
				JSONArray cat = new JSONArray(obj.getString("categories"));
				ArrayList<String> categoriesArray = new ArrayList<String>(cat.length());
				for (int j = 0, sizej = cat.length(); j < sizej; j++) {
					categoriesArray.add(cat.get(j).toString());
				}

				selection.setCategories(categoriesArray);
				selection.setSelectionImage(obj.getString("image"));
				selection.setIdentifiant(obj.getString("id"));

				// Each selection is an Itineraire carrying only these four fields, registered by
				// its id.
				Listes.putSelection(selection.getIdentifiant(), selection);

			}

		} catch (Exception e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}

}
