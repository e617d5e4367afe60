/*
 * Marker layer for a route's steps on the offline map, with the same drawable for focused and
 * unfocused items. A single tap on any item except the one titled "myPosition" opens the step list
 * for the itinerary. Long presses do nothing and snapping to items is turned off.
 */
package com.vallezo.bouches.du.rhone.routes.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.vallezo.bouches.du.rhone.routes.DetailItineraire;
import com.vallezo.bouches.du.rhone.routes.ListOfSteps;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;

import java.util.ArrayList;

import org.osmdroid.api.IMapView;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

public class POIDetailLayerOffLine<Item extends OverlayItem> extends ItemizedOverlayWithFocus<POIDetailItemOffLine> {

	public POIDetailLayerOffLine(final Context context, final ArrayList<POIDetailItemOffLine> mOverlays, Drawable defaultMarker, final MapView mapView, final int indexsSelected,
			final Itineraire itineraire) {
		super(mOverlays, defaultMarker, defaultMarker, 0, new ItemizedIconOverlay.OnItemGestureListener<POIDetailItemOffLine>() {
			@Override
			public boolean onItemSingleTapUp(int index, POIDetailItemOffLine item) {
				// indexsSelected is the step number of the first item in mOverlays, so with
				// indexsSelected 3 a tap on item 2 opens step 5. The result returns under
				// DetailItineraire.REQUEST_STEP, which requires context to be an Activity.
				if (itineraire!=null&&!mOverlays.get(index).getTitle().equals("myPosition")){
					Intent i = new Intent(context, ListOfSteps.class);
					i.putExtra("itineraire", itineraire);
					i.putExtra("index", indexsSelected + index);
					((Activity) context).startActivityForResult(i, DetailItineraire.REQUEST_STEP);
				}
				// Returning false leaves the tap unconsumed.
				return false;
			}

			@Override
			public boolean onItemLongPress(int index, POIDetailItemOffLine item) {
				return false;
			}
		}, mapView.getResourceProxy());
	}

	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
		return false;
	}
}
