/*
 * Serializable point of interest whose coordinates are strings and whose distance drives
 * nearest-first ordering. Every String field starts at "" and each String setter appends, so one
 * setter call after construction stores exactly its argument.
 */
package com.vallezo.bouches.du.rhone.routes.model;

import java.io.Serializable;

public class POIIndex implements Serializable, Comparable<POIIndex> {
	private static final long serialVersionUID = 1L;
	private String identifiant;
	private String latitude;
	private String longitude;
	private String type;
	private String name;
	private String phone;
	private String cooking;
	/**
	 * Set by POIIndexByCategoy.sortAll and 0 until then, so entries that sortAll has not reached
	 * all compare equal.
	 */
	private Float distance;

	public String getCooking() {
		return cooking;
	}

	public void setCooking(String cooking) {
		this.cooking += cooking;
	}

	public POIIndex() {
		identifiant = "";
		latitude = "";
		longitude = "";
		type = "";
		name = "";
		phone = "";
		cooking = "";
		distance = 0F;
	}

	public String getIdentifiant() {
		return identifiant;
	}
	
	public void setIdentifiant(String identifiant) {
		this.identifiant += identifiant;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude) {
		this.latitude += latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude += longitude;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type += type;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name += name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone += phone;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	@Override
	public int compareTo(POIIndex another) {
		return getDistance().compareTo(another.getDistance());
	}
}
