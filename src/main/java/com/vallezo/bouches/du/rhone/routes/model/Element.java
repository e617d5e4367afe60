package com.vallezo.bouches.du.rhone.routes.model;

import java.io.Serializable;

/**
 * Base of the app's places: an identifier, a name, a description, a city and a position. The
 * setters append, as in the other model classes, so every string starts empty but the city, which
 * stays null while unknown.
 */
public class Element implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String identifiant;
	private String name;
	private String description;
	private String city;
	private double latitude;
	private double longitude;

	public Element() {
		identifiant = "";
		name = "";
		description = "";
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant += identifiant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name += name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description += description;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Both coordinates are given as text, e.g. "43.2965" and "5.3698".
	 */
	public void setLocation(String latitude, String longitude) {
		this.latitude = Double.parseDouble(latitude);
		this.longitude = Double.parseDouble(longitude);
	}
}
