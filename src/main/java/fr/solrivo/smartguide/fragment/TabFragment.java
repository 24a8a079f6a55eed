/*
 * Hosts child screens in a pager with a tab bar. The view controller description from the
 * arguments lists child controller indices; each becomes a fragment page and a tab titled from
 * that child's own description. initDesign runs before initContentViews because it resolves the
 * tab colours that initContentViews then uses for the title colour states, and both methods read
 * the same argument. Swiping is turned off when a map page is present.
 */
package fr.solrivo.smartguide.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.base.BaseFragment;
import fr.solrivo.smartguide.utils.StructureManager;
import fr.solrivo.smartguide.widgetcontroller.text.SwitchTitleView;
import fr.solrivo.smasupportv1.pager.SMAViewPager;
import fr.solrivo.smasupportv1.tab.SMATabLayout;
import fr.solrivo.smasupportv1.tab.SMATabMode;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseFragment {

    private String TAG = "TabFragment";

    ///////////////////
    //  DESIGN
    ///////////////////

    protected String COLOR_TAB_SELECTED                 = "#000000";
    /**
     * Colour defaults are hex strings for Color.parseColor, and initDesign overwrites them when
     * the description provides values.
     */
    protected String COLOR_TAB_UNSELECTED               = "#DDDDDD";
    protected String COLOR_TAB_BACKGROUND               = "#FFFFFF";

    ///////////////////
    //  VARS
    ///////////////////

    protected int eventIdx = 0;

    protected View                          view;

    protected ViewControllerDescription     viewController;
    protected SMATabLayout                  tab;
    protected SMAViewPager                  pager;
    protected List<Fragment>                fragmentList;
    protected SwitchTitleView               switchTitleView;

    //////////////////////////
    //  CONSTRUCTOR METHOD  //
    //////////////////////////

    public static TabFragment newInstance() {

        return new TabFragment();
    }

    ///////////////////////////
    //  LIFE CYCLE METHODS   //
    ///////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab, container, false);

        // The order matters: the tab colours must be resolved before initContentViews builds the
        // tab title colour states.
        initDesign(this.getClass().getName());
        initContentViews();

        return view;
    }


    ///////////////////////////
    //  INTERNAL METHODS     //
    ///////////////////////////


    @Override
    protected void initContentViews() {

        Bundle bundle = getArguments();

        if (bundle != null) {

            viewController = (ViewControllerDescription) bundle.getSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);
        }

        tab  = view.findViewById(R.id.tab_frag);
        pager = view.findViewById(R.id.pager_frag);

        if (viewController != null) {

            eventIdx = viewController.getIdx();

            // Pager fragments
            List<Integer> viewControllers = (List<Integer>)viewController.getDescription(RString(R.string.default_view_controllers));
            // Pages are built only when the description lists child controllers; otherwise
            // fragmentList stays null and no tabs are created.
            if (viewControllers != null) {

                fragmentList = StructureManager.getOrderedFragmentChildren(viewController, getActivity(), appSessionIdx, appStructure);
                pager.fragmentManager(getChildFragmentManager()).setFragments(fragmentList).create();

                // A limit of size minus one keeps every page alive: 4 pages give a limit of 3, so
                // no page is destroyed when switching tabs.
                pager.setOffscreenPageLimit(fragmentList.size()-1);
                // The pager takes the controller's index as its view id.
                pager.setId(eventIdx);

                // Selected tabs use COLOR_TAB_SELECTED and all other tabs use
                // COLOR_TAB_UNSELECTED; titles come from getTabTitles in the order of the listed
                // indices.
                tab.titles(getTabTitles()).stateListColorTitle(assetManager.getStateListColor().selected(COLOR_TAB_SELECTED).inverse(COLOR_TAB_UNSELECTED)).viewPager(pager).textSize(15).create(SMATabMode.VERTICAL);
                // Up to three tabs keep the default mode; four or more switch to the mode below.
                if (fragmentList.size() > 3) {
                    tab.setTabMode(0); // scrollable mode
                }
            }

            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    // This is an exact class match, so only a MapFragment itself, not a subclass,
                    // turns swiping off for the whole pager.
                    if (fragment.getClass() == MapFragment.class) {
                        pager.swipeable(false);
                    }
                }
            }
        }
    }

    @Override
    protected void initDesign(String classPath) {

        // Reads the arguments itself because it runs before initContentViews.
        Bundle bundle = getArguments();

        if (bundle != null) {

            viewController = (ViewControllerDescription) bundle.getSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);
        }

        if (viewController != null) {

            if (viewController.getDescription(RString(R.string.tab_color_tab_selected)) != null)
                COLOR_TAB_SELECTED = (String) viewController.getDescription(RString(R.string.tab_color_tab_selected));

            if (viewController.getDescription(RString(R.string.tab_color_tab_unselected)) != null)
                COLOR_TAB_UNSELECTED = (String) viewController.getDescription(RString(R.string.tab_color_tab_unselected));

            if (viewController.getDescription(RString(R.string.bkg_tab_bar)) != null)
                COLOR_TAB_BACKGROUND = (String) viewController.getDescription(RString(R.string.bkg_tab_bar));

            // Background and indicator colours are applied only when a description exists; the
            // indicator reuses the selected-tab colour.
            tab = view.findViewById(R.id.tab_frag);
            tab.setBackgroundColor(Color.parseColor(COLOR_TAB_BACKGROUND));
            tab.setSelectedTabIndicatorColor(Color.parseColor(COLOR_TAB_SELECTED));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    protected List<String> getTabTitles() {

        // Builds one title per listed child index, read from each child's description under the
        // default title key, in list order.
        List<Integer> viewControllersIdx = (List<Integer>)viewController.getDescription(getActivity().getResources().getString(R.string.default_view_controllers));
        List<String> titles = new ArrayList<>();

        for (int viewControllerIdx : viewControllersIdx) {

            ViewControllerDescription viewControllerChild = appStructure.getViewControllerDescription(viewControllerIdx);

            titles.add((String)viewControllerChild.getDescription(getActivity().getResources().getString(R.string.default_title)));
        }

        return titles;
    }
}
