package com.vallezo.bouches.du.rhone.routes.xml;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParserXML {

    /**
     * Downloads the GPX file at link and returns its track points; the offline copy is saved under
     * nameOfItinerary. openStream blocks on the network, so on Android this must run off the main
     * thread.
     */
    public static ArrayList<LatLng> getGeoPoints(Context context, String link, String nameOfItinerary) {
        ArrayList<LatLng> points = null;
        try {
            //Création de l’url
            URL u = new URL(link);

            // Création de la fabrique de parseurs
            SAXParserFactory usine = SAXParserFactory.newInstance();
            usine.setNamespaceAware(true);
            SAXParser sp = usine.newSAXParser();
            XMLReader parseur = sp.getXMLReader();

            // Refuse external entities in the downloaded document, where the parser supports it
            try {
                parseur.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parseur.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }

            // Instanciation de notre parseur maison
            HandlerXMLGpx gestionnaire = new HandlerXMLGpx(context, nameOfItinerary);

            // La ligne suivante est indispensable. Sinon, notre parseur n’est jamais utilisé
            parseur.setContentHandler(gestionnaire);

            // Parsing …
            parseur.parse(new InputSource(u . openStream()));

            // Each error below is only printed, and the method then returns null.
            points = gestionnaire.getParsedData();


        } // Les différentes erreurs possibles
        catch (MalformedURLException mue) {
            mue.printStackTrace();
        }
        catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        catch (SAXException se) {
            se.printStackTrace();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return points;
    }
}
