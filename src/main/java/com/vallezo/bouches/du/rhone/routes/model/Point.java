/*
 * Holds one stop of an itinerary: its name, description, coordinates kept as text, position in the
 * route, photo links and a map index, and is serializable so it can be written out whole.
 */
package com.vallezo.bouches.du.rhone.routes.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represent any point in the given itinerary
 *
 */
public class Point implements Serializable{

    private static final long serialVersionUID = 1L;

    private String name;
    private String latitude;
    private String longitude;
    private String description;
    private int order;//the order of this point in the itinerary
    private ArrayList<String> photos;//links of the photos
    private int indexOfMap;

    public Point(String latitude, String longitude, String description, String name, int indexOfMap, int order, ArrayList<String> photos) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.name = name;
        this.order = order;
        // The caller's list is stored by reference, so later changes to it by the caller show
        // through here.
        this.photos =photos;
        this.indexOfMap = indexOfMap;
    }

    public int getIndexOfMap() {
        return indexOfMap;
    }

    public void setIndexOfMap(int indexOfMap) {
        this.indexOfMap = indexOfMap;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description) {
        // Appends to the existing description instead of replacing it, e.g. "Old" followed by
        // setDescription("New") gives "OldNew".
        this.description +=description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Appends in the same way as setDescription, so setting a name twice joins both values.
        this.name += name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        // Appends to the stored latitude text rather than replacing the coordinate, like the other
        // text setters.
        this.latitude += latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude += longitude;
    }


}
