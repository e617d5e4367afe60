package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherLoadsTheListsThenOpensAccueilWithOnePagePerSelection() throws Exception {
		Accueil accueil = startApp();
		ViewPager pager = (ViewPager) accueil.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(6, com.vallezo.bouches.du.rhone.routes.model.Listes.getItineraires(app).size());
		assertNotNull(com.nostra13.universalimageloader.core.ImageLoader.getInstance());
	}
}
