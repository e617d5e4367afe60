/*
 * Map overlay that writes a 1-based number in black 20-pixel text above the projected position of
 * each point of a route.
 */
package com.vallezo.bouches.du.rhone.routes.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.vallezo.bouches.du.rhone.routes.model.Point;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class MyOverlayWithTextOffLine extends Overlay {

	private MapView.Projection projection;
	private ArrayList<Point> points;
	private int ratio;

	public MyOverlayWithTextOffLine(Context context, MapView.Projection projection, ArrayList<Point> objects, int ratio) {
		super(context);
		this.projection = projection;
		points = objects;
		this.ratio = ratio;
		System.out.println("");
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint txtpaint = new Paint();
		txtpaint.setColor(Color.BLACK);
		txtpaint.setTextSize(20);
		for (int i = 0; i < points.size(); i++) {
			// A point with an empty latitude is skipped but still uses up its number, so labels
			// follow list positions: skipping the second point leaves labels 1 and 3.
			if (!points.get(i).getLatitude().equals("")) {
				// Degrees are scaled by 1e6 to the integer microdegrees this GeoPoint constructor
				// takes, so 43.3 becomes 43300000.
				GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(points.get(i).getLatitude()) * 1e6), (int) (Double.parseDouble(points.get(i).getLongitude()) * 1e6));
				android.graphics.Point pixel = new android.graphics.Point();
				projection.toPixels(geoPoint, pixel);
				// One-digit labels shift 6 pixels left and longer ones 10, so one or two digits
				// sit roughly centred on the point; ratio lifts the text above the marker.
				if (i + 1 < 10)
					canvas.drawText("" + (i + 1), pixel.x - 6, pixel.y - ratio, txtpaint);
				else
					canvas.drawText("" + (i + 1), pixel.x - 10, pixel.y - ratio, txtpaint);
			}
		}
	}
}
