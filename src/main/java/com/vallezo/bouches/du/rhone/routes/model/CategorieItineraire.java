package com.vallezo.bouches.du.rhone.routes.model;

/**
 * A row of the category menu: its name and its logo's drawable.
 */
public class CategorieItineraire {

	private String name;
	private int image;

	public CategorieItineraire(String name, int image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}
}
