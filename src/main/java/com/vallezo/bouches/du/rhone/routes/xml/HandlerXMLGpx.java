/*
 * Collects the track points of a GPX document during a SAX parse into two parallel lists: one of
 * LatLng in degrees and one of osmdroid GeoPoints in integer microdegrees. startDocument creates
 * both lists, and startElement fills them for each trkpt element that carries lat and lon.
 * endDocument passes the GeoPoint list to Utils.save under the itinerary name followed by
 * "mapOffline", and getParsedData returns only the LatLng list.
 */
package com.vallezo.bouches.du.rhone.routes.xml;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandlerXMLGpx extends DefaultHandler{

    /**
     * Null until startDocument runs, so getParsedData returns null before any parse.
     */
    private ArrayList<LatLng> geoPoints;
    private ArrayList<GeoPoint> geoPointsOffLine;
    private String nameOfItinerary;
    /**This context for a cache mapOffline**/
    private Context context;
    
    public HandlerXMLGpx(Context context, String nameOfItinerary){
        this.nameOfItinerary =nameOfItinerary;
        this.context = context;
    }

    //Accesseurs utilisés par la classe appelante
    public ArrayList<LatLng> getParsedData() {
        return this.geoPoints;
    }

    //Début du document
    @Override
    public void startDocument() throws SAXException {
        this.geoPoints = new ArrayList<LatLng>();
        geoPointsOffLine = new ArrayList<GeoPoint>();
    }

    //Fin du document
    @Override
    public void endDocument() throws SAXException {
        try {
            // An IOException is only printed; the parse still ends normally and the LatLng list
            // stays available.
            Utils.save(geoPointsOffLine, nameOfItinerary + "mapOffline" ,context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Balise ouvrante d’un nœud
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if(localName.equals("trkpt")){
            // Points missing either attribute are skipped; a non-numeric value makes parseDouble
            // throw NumberFormatException, which ends the parse.
            if (atts.getValue("lat") != null && atts.getValue("lon") != null){
                this.geoPoints.add(new LatLng(Double.parseDouble(atts.getValue("lat")),Double.parseDouble(atts.getValue("lon"))));
                // Scales degrees by 1E6 and truncates toward zero, e.g. 43.2965 becomes 43296500.
                geoPointsOffLine.add(new GeoPoint((int)(Double.parseDouble(atts.getValue("lat")) * 1E6),(int)(Double.parseDouble(atts.getValue("lon")) * 1E6))); //offLine
            }
        }
    }

    //Balise fermante d’un nœud
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    //Contenu d’un nœud <balise>contenu</balise>
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    }
}
