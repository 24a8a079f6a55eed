/*
 * Holds every AppSession in a static list that activities and fragments index by appSessionIdx. At
 * startup it clears the list and adds one session read from the APK assets, so index 0 exists once
 * onCreate has run.
 */
package fr.solrivo.smartguide.application;

import android.app.Application;

import fr.solrivo.lib.assetmanager.SMAAssetManager;
import fr.solrivo.smartguide.data.config.AppDescription;
import fr.solrivo.smartguide.data.content.AppContent;
import fr.solrivo.smartguide.data.structure.AppStructure;
import fr.solrivo.smartguide.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainApp extends Application {

    public static List<AppSession> appSessionList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appSessionList.clear();
        appSessionList.add(getNewSession(0, "", 0, this));
    }

    /** @param location 3: packagePath lies under the app's files folder; otherwise the APK's assets */
    public static AppSession getNewSession(int appIdx, String packagePath, int location, Application app) {
        AppSession session = new AppSession();
        // Location 3 reads from packagePath under getFilesDir. Any other value passes null, which
        // the javadoc ties to the APK assets.
        session.assetManager = new SMAAssetManager(app, location == 3 ? new File(app.getFilesDir(), packagePath) : null);
        session.appStructure = (AppStructure) Utils.parseJsonString(session.assetManager.getString("structure.json"), AppStructure.class);
        // Only location 3 loads content.json; other sessions load description.json instead, and
        // the field not loaded stays null.
        if (location == 3)
            session.appContent = (AppContent) Utils.parseJsonString(session.assetManager.getString("content.json"), AppContent.class);
        else
            session.appDescription = (AppDescription) Utils.parseJsonString(session.assetManager.getString("description.json"), AppDescription.class);
        return session;
    }
}
