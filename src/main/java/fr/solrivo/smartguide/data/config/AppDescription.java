/*
 * Holds the parsed description.json of a session read from assets.
 */
package fr.solrivo.smartguide.data.config;

public class AppDescription {

    public String twoStepsUrl;
}
