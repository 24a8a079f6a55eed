/*
 * A map image of one tour; getTour resolves tour_idx through AppContent and returns null when no
 * tour matches.
 */
package fr.solrivo.smartguide.data.content;

import java.io.Serializable;

public class TourMap implements Serializable {

    public int idx;
    public int tour_idx;
    public String filename;

    public Tour getTour(AppContent appContent) {
        return appContent.getTour(tour_idx);
    }
}
