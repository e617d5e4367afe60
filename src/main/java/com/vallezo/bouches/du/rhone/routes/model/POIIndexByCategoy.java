/*
 * Holds points of interest in five category lists and orders every list nearest-first from a given
 * position. The add methods create a list on first use. A getter never returns null, but for a
 * list not created yet it returns a fresh empty list that is not stored, so items added to it are
 * lost. sortAll sets each POIIndex's distance, then sorts the stored lists.
 */
package com.vallezo.bouches.du.rhone.routes.model;

import android.location.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class POIIndexByCategoy  implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<POIIndex> artisans;
	private ArrayList<POIIndex> producteursDuTerroir;
	private ArrayList<POIIndex> sitesCulturels;
	private ArrayList<POIIndex> restaurants;
	private ArrayList<POIIndex> officesDuTourisme;
	
	/**
	 * Returns the stored list itself when there is one, so sorting or editing the result changes
	 * this object.
	 */
	public ArrayList<POIIndex> getArtisans() {
		return artisans!=null?artisans:new ArrayList<POIIndex>();
	}
	
	public void setArtisans(ArrayList<POIIndex> artisans) {
		this.artisans = artisans;
	}
	
	public ArrayList<POIIndex> getProducteursDuTerroir() {
		return producteursDuTerroir!=null?producteursDuTerroir:new ArrayList<POIIndex>();
	}

	public void setProducteursDuTerroir(
			ArrayList<POIIndex> producteursDuTerroir) {
		this.producteursDuTerroir = producteursDuTerroir;
	}

	public ArrayList<POIIndex> getSitesCulturels() {
		return sitesCulturels!=null?sitesCulturels:new ArrayList<POIIndex>();

	}

	public void setSitesCulturels(ArrayList<POIIndex> sitesCulturels) {
		this.sitesCulturels = sitesCulturels;
	}

	
	public ArrayList<POIIndex> getRestaurants() {
		return restaurants!=null?restaurants:new ArrayList<POIIndex>();
	}

	public void setRestaurants(ArrayList<POIIndex> restaurants) {
		this.restaurants = restaurants;
	}

	public ArrayList<POIIndex> getOfficesDuTourisme() {
		return officesDuTourisme!=null?officesDuTourisme:new ArrayList<POIIndex>();
	}

	public void setOfficesDuTourisme(ArrayList<POIIndex> officesDuTourisme) {
		this.officesDuTourisme = officesDuTourisme;
	}
	
	/**
	 * The list is created on the first add, so a category that never received an item keeps a null
	 * field and its getter reports an empty list.
	 */
	public void addOfficeDuTourisme(POIIndex officeDutourisme){
		if(officesDuTourisme==null)officesDuTourisme=new ArrayList<POIIndex>();
		this.officesDuTourisme.add(officeDutourisme);
	}
	public void addRestaurant(POIIndex restaurant){
		if(restaurants==null)restaurants=new ArrayList<POIIndex>();
		this.restaurants.add(restaurant);
	}
	public void addArtisan(POIIndex artisan){
		if(artisans==null)artisans=new ArrayList<POIIndex>();
		this.artisans.add(artisan);
	}public void addProducteurDuTerroir(POIIndex producteurDuTerroir){
		if(producteursDuTerroir==null)producteursDuTerroir=new ArrayList<POIIndex>();
		this.producteursDuTerroir.add(producteurDuTerroir);
	}

	/**
	 * Every POIIndex must hold latitude and longitude strings that Double.parseDouble accepts; the
	 * constructor's empty strings throw NumberFormatException, and null latitude or longitude
	 * arguments throw NullPointerException when unboxed.
	 */
	public void sortAll(Double latitude,Double longitude){
		for (int i = 0; i < 5; i++) {
			ArrayList<POIIndex> indexs=new ArrayList<POIIndex>();
			switch (i) {
			case 0:
				indexs=getRestaurants();
				break;
			case 1:
				indexs=getProducteursDuTerroir();
				break;
			case 2:
				indexs=getArtisans();
				break;
			case 3:
				indexs=getOfficesDuTourisme();
				break;
			case 4:
				indexs=getSitesCulturels();
				break;
			default:
				break;
			}
			for (int j = 0; j < indexs.size(); j++) {
				POIIndex index=indexs.get(j);
				Location loc=new Location("GPS");
				loc.setLatitude(Double.parseDouble(index.getLatitude()));
				loc.setLongitude(Double.parseDouble(index.getLongitude()));
				Location loc2=new Location("GPS");
				loc2.setLatitude(latitude);
				loc2.setLongitude(longitude);
				// Distance in metres between the POI and the given point; for a restaurant 1.5 km
				// away, the stored distance is about 1500.
				Float distance=loc.distanceTo(loc2);
				distance=Math.abs(distance);
				index.setDistance(distance);
			}
		}
		// These sorts run only after every distance is set; a category without a list sorts a
		// throwaway empty list, and its field stays null.
		Collections.sort(getArtisans());
		Collections.sort(getProducteursDuTerroir());
		Collections.sort(getOfficesDuTourisme());
		Collections.sort(getSitesCulturels());
		Collections.sort(getRestaurants());
	}

	public void addSiteCulturel(POIIndex siteCulturel) {
		if(sitesCulturels==null)sitesCulturels=new ArrayList<POIIndex>();
		this.sitesCulturels.add(siteCulturel);
		
	}
}
