/*
 * Turns view controller descriptions into fragments and builds such descriptions in code.
 * getFragment creates the class named in the description by reflection and gives it arguments
 * holding the description and the session index, which BaseFragment and its subclasses read back.
 * The factory methods store values under the same resource-string keys the fragments look up.
 */
package fr.solrivo.smartguide.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.structure.AppStructure;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.MapFragment;
import fr.solrivo.smartguide.fragment.VideoFragment;
import fr.solrivo.smartguide.fragment.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class StructureManager {

    public static Fragment getFragment(ViewControllerDescription viewController, int appSessionIdx) {
        try {
            // class_name must be the fully qualified name of a Fragment subclass with a public
            // no-argument constructor; reflection failures become a RuntimeException.
            Fragment fragment = (Fragment) Class.forName(viewController.class_name).newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, viewController);
            bundle.putInt(InitConfig.INTENT_EXTRA_APP_SESSION_IDX, appSessionIdx);
            fragment.setArguments(bundle);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<Fragment> getOrderedFragmentChildren(ViewControllerDescription viewController, Activity activity, int appSessionIdx, AppStructure appStructure) {
        List<Fragment> fragments = new ArrayList<>();
        // The description's default_view_controllers entry lists child idx values. Each is
        // resolved in appStructure and turned into a fragment, keeping the list's order.
        for (int idx : (List<Integer>) viewController.getDescription(activity.getString(R.string.default_view_controllers)))
            fragments.add(getFragment(appStructure.getViewControllerDescription(idx), appSessionIdx));
        return fragments;
    }

    public static ViewControllerDescription getVideoViewController(Activity activity, String title, String url) {
        return newViewController(activity, VideoFragment.class.getName(), R.string.default_title, title, R.string.webview_url, url);
    }

    public static ViewControllerDescription getMapViewController(Activity activity, String title, int tourIdx, int poiIdx) {
        return newViewController(activity, MapFragment.class.getName(), R.string.default_title, title, R.string.poi_tour_idx, tourIdx, R.string.poi_poi_idx, poiIdx);
    }

    public static ViewControllerDescription getPOIViewController(Activity activity, String title, String playerType, int tourIdx, int poiIdx) {
        // playerType is used as the fragment class name, so it must name a Fragment class that
        // getFragment can load.
        return newViewController(activity, playerType, R.string.default_title, title, R.string.poi_tour_idx, tourIdx, R.string.poi_poi_idx, poiIdx);
    }

    public static ViewControllerDescription getWebViewController(Activity activity, String url, String title, boolean zoom) {
        return newViewController(activity, WebViewFragment.class.getName(), R.string.default_title, title, R.string.webview_url, url, R.string.webview_zoom, zoom);
    }

    /** @param keysAndValues each key's string resource id, followed by its value */
    private static ViewControllerDescription newViewController(Activity activity, String className, Object... keysAndValues) {
        ViewControllerDescription viewController = new ViewControllerDescription();
        viewController.class_name = className;
        // Expects an even number of arguments, each key id followed by its value. Keys resolve
        // through the activity's strings, so they equal what fragments get from RString. For
        // example, (R.string.default_title, "Map", R.string.poi_tour_idx, 2) gives two entries,
        // the second holding the boxed Integer 2.
        for (int i = 0; i < keysAndValues.length; i += 2)
            viewController.description.put(activity.getString((int) keysAndValues[i]), keysAndValues[i + 1]);
        return viewController;
    }
}
