/*
 * Shows the map image of the tour named in the fragment's view controller. It reads the tour index
 * from the description and displays the file of the first map in the session content with that
 * tour_idx.
 */
package fr.solrivo.smartguide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.content.TourMap;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.base.BaseFragment;

public class MapFragment extends BaseFragment {

    protected ImageView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new ImageView(getActivity());
        initContentViews();
        return view;
    }

    @Override
    protected void initContentViews() {
        ViewControllerDescription viewController = (ViewControllerDescription) getArguments().getSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);
        // The value must be an Integer, such as the one StructureManager.getMapViewController
        // stores; a missing key fails on unboxing.
        int tourIdx = (int) viewController.getDescription(RString(R.string.poi_tour_idx));
        for (TourMap map : appContent.maps) {
            // Only the first matching map is used; if none matches, the view stays empty.
            if (map.tour_idx == tourIdx) {
                view.setImageDrawable(assetManager.getDrawable(map.filename));
                view.setContentDescription(map.filename);
                return;
            }
        }
    }

    @Override
    protected void initDesign(String classPath) {
    }
}
