/*
 * Serializable model of one route, holding display data (photos, thumbnails, categories, labels)
 * and its ordered list of points; distance is the value Listes sorts on. The constructor starts
 * most String fields at "", and several setters append to the current value, so one call after
 * construction stores exactly its argument.
 */
package com.vallezo.bouches.du.rhone.routes.model;

import java.util.ArrayList;

public class Itineraire extends Element implements Comparable<Itineraire> {

	private static final long serialVersionUID = 2093858310671374545L;
	private String duration;
	private String drop_level;
	private Float distance;
	private String gpx;
	private int likes;
	private ArrayList<String> photos;
	private String thumb;
	private String selectionImage;
	private String label;
	private ArrayList<String> thumbs;
	private String distanceIti;
	private ArrayList<String> categories;
	/**
	 * Starts as an empty list, so getPoints returns null only after setPoints(null).
	 */
	private ArrayList<Point> points=new ArrayList<Point>();

	public ArrayList<Point> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<Point> points) {
		this.points = points;
	}

	public Itineraire() {
		identifiant = "";
		duration = "";
		drop_level = "";
		distance = 0F;
		label = "";
		likes = 0;
		gpx = "";
		thumb = "";
		distanceIti="";
	}

	public String getDistanceIti() {
		return distanceIti;
	}

	/**
	 * Appends: the field starts as "", so setDistanceIti("2 km") yields "2 km" and a second
	 * identical call yields "2 km2 km".
	 */
	public void setDistanceIti(String distanceIti) {
		this.distanceIti += distanceIti;
	}

	public ArrayList<String> getThumbs() {
		return thumbs;
	}

	public ArrayList<String> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<String> categories) {
		this.categories = categories;
	}

	public void setThumbs(ArrayList<String> thumbs) {
		this.thumbs = thumbs;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label += label;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration += duration;
	}

	public String getDrop_level() {
		return drop_level;
	}

	public void setDrop_level(String drop_level) {
		this.drop_level += drop_level;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public String getGpx() {
		return gpx;
	}

	public void setGpx(String gpx) {
		this.gpx += gpx;
	}

	public int getLikes() {
		return likes;
	}

	/**
	 * Adds to the count instead of replacing it: setLikes(3) followed by setLikes(2) leaves 5.
	 */
	public void setLikes(int likes) {
		this.likes += likes;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSelectionImage() {
		return selectionImage;
	}

	public void setSelectionImage(String selectionImage) {
		this.selectionImage = selectionImage;
	}

	@Override
	public int compareTo(Itineraire another) {
		if (distance != null) {
			return distance.compareTo(another.getDistance());
		} else {
			return 0;
		}
	}
}
