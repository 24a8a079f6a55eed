/*
 * Parsed content.json, holding tours, maps and POIs. Each getter finds an item by idx with a
 * linear scan and returns the first match, or null. The lists start empty rather than null.
 */
package fr.solrivo.smartguide.data.content;

import java.util.ArrayList;
import java.util.List;

public class AppContent {

    public List<Tour> tours = new ArrayList<>();
    public List<TourMap> maps = new ArrayList<>();
    public List<POI> pois = new ArrayList<>();

    public POI getPOI(int idx) {
        for (POI poi : pois) if (poi.idx == idx) return poi;
        return null;
    }

    public TourMap getMap(int idx) {
        for (TourMap map : maps) if (map.idx == idx) return map;
        return null;
    }

    public Tour getTour(int idx) {
        for (Tour tour : tours) if (tour.idx == idx) return tour;
        return null;
    }
}
