/*
 * Checks what the web service adds to the bundled data: a newer route index with a dialog
 * announcing the new route, splash images written to external storage, and saved copies that serve
 * once the service is stopped.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.routes.model.Listes;

import java.io.File;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebServiceTest extends AppTest {

	@Test
	public void onlineIndexBringsTheNewRouteAndAccueilAnnouncesIt() throws Exception {
		startApp();
		// Six routes come from the bundled data. With the service, one more arrives, and the
		// dialog message states that count.
		assertEquals(6, Listes.getItineraires(app).size());
		startWebService();
		startApp();
		assertEquals(7, Listes.getItineraires(app).size());
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		assertEquals("1 nouvel itinéraire a été ajouté.", message.getText().toString());
	}

	@Test
	public void splashImagesAreFetchedAtStart() throws Exception {
		startWebService();
		startApp();
		// Splash images are written under Android/data/<package> on external storage. The test
		// waits for splash_2 to be non-empty, then checks splash_1.
		final File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName());
		idleUntil(() -> new File(folder, "splash_2.png").length() > 0);
		assertTrue(new File(folder, "splash_1.png").length() > 0);
	}

	@Test
	public void savedCopiesServeWhenTheStandInIsGone() throws Exception {
		startWebService();
		startApp();
		final MapView online = (MapView) ((FrameLayout) openDetail("107").findViewById(R.id.layoutMap)).getChildAt(0);
		// Waiting for the track to become the first overlay ensures the online load has finished
		// while the service still runs.
		idleUntil(() -> online.getOverlays().get(0) instanceof PathOverlay);
		webService.stop();
		webService = null;

		// With the service stopped, the title and the four-point track must come from the copies
		// saved during the first opening.
		DetailItineraire detail = openDetail("107");
		assertEquals("Étang de Berre à vélo", text(detail, R.id.textViewTitle));
		final MapView offline = (MapView) ((FrameLayout) detail.findViewById(R.id.layoutMap)).getChildAt(0);
		idleUntil(() -> offline.getOverlays().get(0) instanceof PathOverlay);
		assertEquals(4, ((PathOverlay) offline.getOverlays().get(0)).getNumberOfPoints());
	}
}
