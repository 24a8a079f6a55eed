/*
 * Keys shared by intent extras and fragment argument bundles, so the code that sends a value and
 * the code that reads it agree.
 */
package fr.solrivo.smartguide.application;

public class InitConfig {

    public static final String INTENT_EXTRA_VIEW_CONTROLLER = "viewController";
    public static final String INTENT_EXTRA_RESTRICTED_TOUR_POI = "restrictedTourPOI";
    public static final String INTENT_EXTRA_TEMPLATE_HTML = "templateHTML";
    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_APP_SESSION_IDX = "appSessionIdx";
}
