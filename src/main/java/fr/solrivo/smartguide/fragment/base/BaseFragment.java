/*
 * Base for content fragments. onCreate reads the session index from the arguments
 * StructureManager.getFragment sets and keeps that session's structure, content and assets.
 * Subclasses supply initContentViews and initDesign.
 */
package fr.solrivo.smartguide.fragment.base;

import android.app.Fragment;
import android.os.Bundle;

import fr.solrivo.lib.assetmanager.SMAAssetManager;
import fr.solrivo.smartguide.activity.base.BaseActivity;
import fr.solrivo.smartguide.application.AppSession;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.application.MainApp;
import fr.solrivo.smartguide.data.content.AppContent;
import fr.solrivo.smartguide.data.structure.AppStructure;

public abstract class BaseFragment extends Fragment {

    protected int appSessionIdx;
    protected AppStructure appStructure;
    protected AppContent appContent;
    protected SMAAssetManager assetManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the argument is absent, which picks the startup session.
        appSessionIdx = getArguments().getInt(InitConfig.INTENT_EXTRA_APP_SESSION_IDX);
        AppSession appSession = MainApp.appSessionList.get(appSessionIdx);
        appStructure = appSession.appStructure;
        appContent = appSession.appContent;
        assetManager = appSession.assetManager;
    }

    /**
     * Works only while the fragment is attached to an activity.
     */
    protected String RString(int id) {
        return getActivity().getResources().getString(id);
    }

    protected abstract void initContentViews();

    protected abstract void initDesign(String classPath);

    /**
     * The host must be a BaseActivity; the fragment's own session index is passed on.
     */
    protected void startActivitySmartGuide(Class<?> activityClass, Bundle bundle) {
        ((BaseActivity) getActivity()).startActivitySmartGuide(activityClass.getName(), bundle, appSessionIdx);
    }
}
