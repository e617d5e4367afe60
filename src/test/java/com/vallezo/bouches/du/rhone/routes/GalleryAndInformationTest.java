/*
 * Checks the photo gallery screen and the information web page. The gallery is built directly from
 * an intent carrying a photo list and a start index. The information page is reached through the
 * home screen menu, and its WebViewClient is called directly to see which URLs the app handles
 * itself and which it leaves to the WebView.
 */
package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.vallezo.bouches.du.rhone.routes.data.Controller;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryAndInformationTest extends AppTest {

	@Test
	public void galleryPagesThePhotosFromTheGivenIndexAndCloses() throws Exception {
		ArrayList<String> photos = new ArrayList<String>(Arrays.asList("http://api.trails.example/photos/a.jpg", "http://api.trails.example/photos/b.jpg",
				"http://api.trails.example/photos/c.jpg"));
		// With three photos and "index" 2, the pager must open on the third and last page.
		Intent intent = new Intent(app, GalleryImage.class).putExtra("photos", photos).putExtra("index", 2);
		GalleryImage gallery = Robolectric.buildActivity(GalleryImage.class, intent).setup().get();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		gallery.findViewById(R.id.buttonClose).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void informationPageLoadsAndItsLinksOpenTheGalleryTheBrowserOrTheNextPage() throws Exception {
		shadowOf(startApp()).clickMenuItem(R.id.menu_info);
		InformationWebView info = next(InformationWebView.class);
		WebView web = (WebView) info.findViewById(R.id.webViewInfo);
		// The page loads exactly the URL returned by Controller.getUrlInformation.
		assertEquals(Controller.getUrlInformation(), shadowOf(web).getLastLoadedUrl());

		// A "galerieNN" image link is intercepted: true means the WebView does not load it. The
		// gallery opens on the full set of 18 photos at index NN minus one, so galerie07 gives 6.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.trails.example/web/staticRoutes/img/galerie07.jpg"));
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(GalleryImage.class.getName(), gallery.getComponent().getClassName());
		assertEquals(6, gallery.getIntExtra("index", -1));
		assertEquals(18, ((ArrayList<?>) gallery.getSerializableExtra("photos")).size());
		// The same rule holds under a different path: galerie12 gives index 11.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.trails.example/img/galerie12.jpg"));
		assertEquals(11, shadowOf(app).getNextStartedActivity().getIntExtra("index", -1));

		// A link off the site is handed to an ACTION_VIEW intent for the system to open.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.facebook.com/pages/Example-Page/100000000000000"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		// Other pages on the site return false, so the WebView loads them itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.trails.example/web/staticRoutes/img/plan.html"));
		// Back alone does not finish the information screen; the up item does.
		info.onBackPressed();
		assertFalse(info.isFinishing());
		shadowOf(info).clickMenuItem(android.R.id.home);
		assertTrue(info.isFinishing());
	}
}
