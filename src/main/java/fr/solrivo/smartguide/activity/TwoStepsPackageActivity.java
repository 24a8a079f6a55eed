/*
 * Decides which content package the guide app opens by fetching a remote package list and
 * comparing its first entry with the first locally stored package. onCreate sets up the background
 * and dialog texts, then init2Steps either sends a GET request with this activity as the OkHttp
 * callback or, when offline, opens a stored package directly. The response handler runs on the UI
 * thread and either opens the matching local package or asks the user to download or update, and a
 * finished download reports back through onFinishTask. Every successful path ends in startNewApp,
 * which adds a new session, starts the splash screen and closes this activity.
 */
package fr.solrivo.smartguide.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import fr.solrivo.lib_sma_packagemanager.package_manager.SMAPackageManager;
import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.activity.base.BaseActivity;
import fr.solrivo.smartguide.application.MainApp;
import fr.solrivo.smartguide.data.config.AppDescription;
import fr.solrivo.smartguide.data.config.PackageDescription;
import fr.solrivo.smartguide.data.config.PackageDescriptionList;
import fr.solrivo.smartguide.data.structure.ClassStyleDescription;
import fr.solrivo.smartguide.utils.DialogDownload;
import fr.solrivo.smartguide.utils.DialogDownloadListener;
import fr.solrivo.smartguide.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *
 * Chargement du package en deux etapes :
 * - Recuperation de la description du package distant
 * - Comparaison avec le package local, proposition de telechargement
 * - Lancement de l'application sur le package local
 *
 */
public class TwoStepsPackageActivity extends BaseActivity implements Callback, DialogDownloadListener{

    private String                  TAG = "TwoStepsPackageActivity";

    protected TwoStepsPackageActivity   context;

    protected ImageView             backgroundView;

    protected AppDescription        appDescription;

    protected SMAPackageManager     packageManager;

    /**
     * Parsed list from the last successful response; the dialog OK listeners read its first
     * package, and the dialogs are only shown after it is set.
     */
    protected PackageDescriptionList remotePackageDescriptionList;

    /**
     * Prompt used when no package is stored locally; the file size in megabytes is appended below
     * it.
     */
    protected String                TEXT_CONFIRMATION_DOWNLOAD_PACKAGE;

    /**
     * Prompt used when a local package exists but its name differs from the remote unique id.
     */
    protected String                TEXT_CONFIRMATION_UPDATE_PACKAGE;

    protected DialogDownload        dialogDownload;

    /**
     * Name of the first stored package, set only when the local list is not empty; otherwise it
     * stays null and the log prints "is null".
     */
    protected String                localPackage;

    // design
    protected ClassStyleDescription classStyleDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Reads the description of the first session in the global list; sessions added by
        // startNewApp are appended after it.
        appDescription = MainApp.appSessionList.get(0).appDescription;
        setContentView(R.layout.activity_two_steps);
        initDesign(getClass().getName());
        Log.e(TAG, "url 2 steps : " + appDescription.twoStepsUrl);

        packageManager = SMAPackageManager.getInstance(this);
        // Runs after packageManager is assigned because every branch of init2Steps uses it.
        init2Steps();
    }

    /**
     * Construction de l'activity SANS ACTION UTILISATEUR :
     * - Definition des elements de design selon l'appStructure
     * - Definition du fond
     *
     * @param classPath Nom de la classe a laquelle on applique le design
     */
    protected void initDesign(final String classPath){
        // Background image
        backgroundView = findViewById(R.id.background);
        // assetManager and appStructure come from BaseActivity.
        backgroundView.setImageDrawable(assetManager.getDrawable(appStructure.backgroundSplash));
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TEXT_CONFIRMATION_DOWNLOAD_PACKAGE = getString(R.string.download_new_package);
        TEXT_CONFIRMATION_UPDATE_PACKAGE = getString(R.string.download_updated_package);

        // design
        classStyleDescription = appStructure.getClassStyleDescription(classPath);
        if (classStyleDescription != null) Log.e(TAG, "classStyleDescription : " + classStyleDescription.toString());
    }

    /**
     * Also called directly from onResponse with a null exception, for HTTP errors and empty
     * package lists. Falls back to the first stored package; with none stored it sends the same
     * request again with this activity as callback, so the cycle repeats until a package exists or
     * a usable response arrives.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> localPackages = packageManager.packageList();
                if (localPackages.size() > 0)
                    startNewApp(1, packageManager.getPackageFolder().getName()+"/"+localPackages.get(0));
                else
                    packageManager.startGETRequest(appDescription.twoStepsUrl, context);
            }
        });
    }

    /**
     * OkHttp calls this off the main thread, so the body is read here and the parsing and dialogs
     * are moved to the UI thread.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx status codes take the same fallback as a network failure.
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        final String result = response.body().string();
        Log.e(TAG, "response : " + result);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remotePackageDescriptionList = (PackageDescriptionList) Utils.parseJsonString(result, PackageDescriptionList.class);
                // A missing or empty package list is handled as a failure so the fallback can open
                // a stored package.
                if (remotePackageDescriptionList.packages == null || remotePackageDescriptionList.packages.isEmpty()) {
                    onFailure(call, null);
                    return;
                }
                List<String> localPackages = packageManager.packageList();
                // Only the first remote package and the first local package are compared.
                PackageDescription remotePackage = remotePackageDescriptionList.packages.get(0);
                if(localPackages.size()>0) {
                    localPackage = localPackages.get(0);
                }
                Log.e(TAG, "remotePackage : "+remotePackage.package_unique_id+" / localPackage : "+(localPackage!=null?localPackage:" is null"));
                // The local entry is a name inside the package folder, compared directly with the
                // remote unique id; a match opens it with no download.
                if (localPackages.size()>0 && remotePackage.package_unique_id.equals(localPackage)){
                    startNewApp(1, packageManager.getPackageFolder().getName()+"/"+localPackage);
                }else if (localPackages.size()>0){
                    // The size string is integer-divided by one million, so "25400000" gives 25
                    // and the text ends in "25Mo"; sizes under one million show as 0Mo.
                    int fileSize = Integer.parseInt(remotePackageDescriptionList.packages.get(0).package_filesize) / 1000000;
                    startDialogConfirmation(TEXT_CONFIRMATION_UPDATE_PACKAGE + "\n\n" + fileSize +"Mo", false);
                }else{
                    int fileSize = Integer.parseInt(remotePackageDescriptionList.packages.get(0).package_filesize) / 1000000;
                    // true selects the single-button dialog, so a first install offers no cancel
                    // choice.
                    startDialogConfirmation(TEXT_CONFIRMATION_DOWNLOAD_PACKAGE  + "\n\n" + fileSize +"Mo", true);
                }
            }
        });
    }

    /**
     * Called by DialogDownload when the download ends. The filename's last path segment is taken
     * as the unique id, for example "folder/abc" gives "abc", and passed to deleteAllPackages
     * before the first remaining stored package is opened.
     */
    @Override
    public void onFinishTask(String filename) {
        String unique_id = filename.split("/")[filename.split("/").length - 1];
        packageManager.deleteAllPackages(unique_id);
        List<String> localPackages = packageManager.packageList();
        Log.e(TAG, packageManager.getPackageFolder().getName()+"/"+localPackages.get(0));
        startNewApp(1, packageManager.getPackageFolder().getName()+"/"+localPackages.get(0));
    }

    protected void startDialogDownloadPackage(String url, String packageUniqueId){
        // The style fields below are set after construction and before show().
        dialogDownload = new DialogDownload(this, url, assetManager, packageUniqueId);
        // design
        dialogDownload.COLOR_TEXT = appSession.COLOR_DIALOG_TEXT;
        dialogDownload.FONT_TEXT  = appSession.FONT_DIALOG_TEXT;
        dialogDownload.MAIN_COLOR = appSession.COLOR_DIALOG_BUTTON_TEXT;
        dialogDownload.MAIN_COLOR_SELECTED = appSession.COLOR_DIALOG_BUTTON_TEXT_SELECTED;
        dialogDownload.PROGRESS_COLOR_FINISHED = appSession.COLOR_DIALOG_FINISHED_PROGRESS;
        dialogDownload.PROGRESS_COLOR_UNFINISHED = appSession.COLOR_DIALOG_UNFINISHED_PROGRESS;
        // listener
        dialogDownload.setDialogDownloadListener(this);
        // show
        dialogDownload.show();
    }

    /**
     * The path passed as packageUniqueId is the package folder name, "/" and the local entry;
     * finish() removes this activity so Back does not return to it.
     */
    protected void startNewApp(int appIdx, String packageUniqueId){
        // The new session is appended, leaving index 0, which onCreate reads, in place.
        MainApp.appSessionList.add(MainApp.getNewSession(appIdx, packageUniqueId, 3, getApplication()));
        startActivitySmartGuide("fr.solrivo.smartguide.activity.SplashActivity", new Bundle(), appIdx);
        finish();
    }

    protected void startDialogConfirmation(String message, boolean wait){
        // wait is false only when a local package exists: CANCEL opens the stored package, or
        // re-requests if the list is now empty, and OK downloads the remote one.
        if (!wait)
            launchDialog2Buttons(message, "CANCEL", "OK",
                    // listener cancel
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> localPackages = packageManager.packageList();
                            if (localPackages.size() > 0)
                                startNewApp(1, packageManager.getPackageFolder().getName()+"/"+localPackages.get(0));
                            else
                                packageManager.startGETRequest(appDescription.twoStepsUrl, context);
                        }
                    },
                    // listener ok
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both OK listeners download the first remote package by its URL and
                            // unique id.
                            PackageDescription p = remotePackageDescriptionList.packages.get(0);
                            startDialogDownloadPackage(p.package_url, p.package_unique_id);
                        }
                    }
            );
        else
            launchDialog1Button(message, "OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageDescription p = remotePackageDescriptionList.packages.get(0);
                    startDialogDownloadPackage(p.package_url, p.package_unique_id);
                }
            });
    }

    /**
     * Utils.isOnline chooses the first step; offline with no stored package still sends the
     * request, which then ends in onFailure or onResponse.
     */
    protected void init2Steps(){
        if (Utils.isOnline(this)){ // connection ok
            packageManager.startGETRequest(appDescription.twoStepsUrl, this);
        }else{ // connection ko
            List<String> localPackages = packageManager.packageList();
            if (localPackages.size() > 0)
                startNewApp(1, packageManager.getPackageFolder().getName()+"/"+localPackages.get(0));
            else
                packageManager.startGETRequest(appDescription.twoStepsUrl, this);
        }
    }
}
