/*
 * Stand-in for the app's web service (Controller.WEB_SERVICE_URL), which can't be had here: a small
 * HTTP server on a loopback port. The app reaches it through the JVM's proxy setting
 * (http.proxyHost and http.proxyPort on 127.0.0.1), so no address in the app changes. It serves the
 * routes of the app's bundled assets and those of stubs/webservice/data, and computes its answers
 * from them: the index, the selections, a route, points of interest around the routes, likes, GPX
 * tracks, the information page and the pictures that the data links to.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceStandIn {

	public static final String HOST = "http://api.trails.example/";
	private static final String[] POI_TYPES = { "Restaurant", "Producteur du terroir", "Artisan", "Office du tourisme", "Site culturel" };

	private final HttpServer server;
	private final File assets;
	/** Every route served, full, by identifiant. */
	private final Map<String, JSONObject> routes = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Integer> likes = new HashMap<String, Integer>();

	public WebServiceStandIn(File root, int port) throws IOException, JSONException {
		assets = new File(root, "src/main/assets");
		JSONArray index = new JSONArray(read(new File(assets, "indexItineraire.JSON")));
		for (int i = 0; i < index.length(); i++) {
			addRoute(new File(assets, index.getJSONObject(i).getString("id") + ".JSON"));
		}
		File[] extra = new File(root, "stubs/webservice/data").listFiles();
		for (File file : extra) {
			addRoute(file);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	/** Starts on a free loopback port and points the JVM's HTTP proxy setting at it. */
	public static WebServiceStandIn startAsProxy(File root) throws IOException, JSONException {
		WebServiceStandIn standIn = new WebServiceStandIn(root, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
		return standIn;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void addRoute(File file) throws IOException, JSONException {
		JSONObject route = new JSONObject(read(file));
		routes.put(route.getString("id"), route);
		likes.put(route.getString("id"), Integer.parseInt(route.getString("likes")));
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String json = "application/json; charset=utf-8";
		if (path.equals("/getItinerariesIndex.html")) {
			JSONArray index = new JSONArray();
			for (JSONObject route : routes.values()) {
				JSONObject summary = withLikes(route);
				summary.remove("steps");
				summary.remove("images");
				summary.remove("thumbs");
				index.put(summary);
			}
			send(exchange, 200, json, index.toString());
		} else if (path.equals("/getSelectionRoutes.html")) {
			send(exchange, 200, json, read(new File(assets, "selection.JSON")));
		} else if (path.equals("/getPresentationRoutes.html")) {
			send(exchange, 200, json, read(new File(assets, "presentation.JSON")));
		} else if (path.equals("/getItinerary.html")) {
			JSONObject route = routes.get(params.get("id"));
			send(exchange, 200, json, route == null ? "" : withLikes(route).toString());
		} else if (path.equals("/setItineraryLike.html") && likes.containsKey(params.get("id"))) {
			synchronized (likes) {
				likes.put(params.get("id"), likes.get(params.get("id")) + 1);
				send(exchange, 200, "text/plain", String.valueOf(likes.get(params.get("id"))));
			}
		} else if (path.equals("/getPOIsIndex.html")) {
			send(exchange, 200, json, pointsOfInterest().toString());
		} else if (path.startsWith("/gpx/") && routes.containsKey(path.substring(5).replace(".gpx", ""))) {
			send(exchange, 200, "application/gpx+xml", gpx(routes.get(path.substring(5).replace(".gpx", ""))));
		} else if (path.equals("/web/staticRoutes/informations.html")) {
			send(exchange, 200, "text/html; charset=utf-8", information());
		} else if (path.endsWith(".jpg") || path.endsWith(".png")) {
			send(exchange, 200, "image/png", picture(path));
		} else {
			send(exchange, 404, "text/plain", "not found: " + path);
		}
	}

	private JSONObject withLikes(JSONObject route) throws JSONException {
		JSONObject copy = new JSONObject(route.toString());
		copy.put("likes", String.valueOf(likes.get(route.getString("id"))));
		return copy;
	}

	/** Five points of interest, one of each type, a few hundred metres around each route's start. */
	private JSONArray pointsOfInterest() throws JSONException {
		JSONArray pois = new JSONArray();
		for (JSONObject route : routes.values()) {
			double latitude = Double.parseDouble(route.getString("latitude"));
			double longitude = Double.parseDouble(route.getString("longitude"));
			for (int type = 0; type < POI_TYPES.length; type++) {
				JSONObject poi = new JSONObject();
				poi.put("id", route.getString("id") + type);
				poi.put("name", POI_TYPES[type] + " de " + route.getString("label"));
				poi.put("type", POI_TYPES[type]);
				poi.put("phone", "04 42 00 0" + type + " " + route.getString("id"));
				poi.put("latitude", String.valueOf(latitude + 0.002 * (type + 1)));
				poi.put("longitude", String.valueOf(longitude - 0.003 * (type - 2)));
				pois.put(poi);
			}
		}
		return pois;
	}

	/** The route's track through its steps that have coordinates. */
	private String gpx(JSONObject route) throws JSONException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"stand-in\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><name>");
		xml.append(route.getString("name")).append("</name><trkseg>\n");
		JSONArray steps = route.getJSONObject("steps").getJSONArray("pointCoordinates");
		for (int i = 0; i < steps.length(); i++) {
			JSONObject step = steps.getJSONObject(i);
			if (!step.getString("latitude").equals("")) {
				xml.append("<trkpt lat=\"").append(step.getString("latitude")).append("\" lon=\"").append(step.getString("longitude")).append("\"/>\n");
			}
		}
		return xml.append("</trkseg></trk>\n</gpx>\n").toString();
	}

	private String information() {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>Informations</h1><p>Galerie :</p>\n");
		for (int i = 1; i < 19; i++) {
			html.append(String.format("<a href=\"%sweb/staticRoutes/img/galerie%02d.jpg\">Photo %d</a>\n", HOST, i, i));
		}
		return html.append("<p><a href=\"http://www.facebook.com/pages/Example-Page/100000000000000\">Facebook</a></p></body></html>\n").toString();
	}

	/** A plain picture whose colour comes from its name. */
	private byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int colour = path.hashCode() & 0x7f7f7f | 0x404040;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
