package com.vallezo.bouches.du.rhone.routes.maps;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A marker of the offline map: a step of the route, or the user's position titled "myPosition".
 */
public class POIDetailItemOffLine extends OverlayItem {

	public POIDetailItemOffLine(String title, String snippet, GeoPoint point) {
		super(title, snippet, point);
	}
}
