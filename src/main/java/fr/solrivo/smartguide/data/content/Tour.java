/*
 * Serializable tour holding only idx, which AppContent.getTour matches.
 */
package fr.solrivo.smartguide.data.content;

import java.io.Serializable;

public class Tour implements Serializable {

    public int idx;
}
