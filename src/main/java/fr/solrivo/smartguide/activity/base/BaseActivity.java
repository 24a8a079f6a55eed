/*
 * Base for every screen. It reads the session index from the launching intent, resolves that
 * AppSession from MainApp.appSessionList and keeps its structure and asset manager for subclasses,
 * which must call super.onCreate before using them. startActivitySmartGuide passes the index on,
 * so the next screen finds the same session.
 */
package fr.solrivo.smartguide.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fr.solrivo.lib.assetmanager.SMAAssetManager;
import fr.solrivo.smartguide.application.AppSession;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.application.MainApp;
import fr.solrivo.smartguide.data.structure.AppStructure;
import fr.solrivo.smartguide.utils.Utils;

public class BaseActivity extends Activity {

    protected int appSessionIdx;
    protected AppSession appSession;
    protected AppStructure appStructure;
    protected SMAAssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to index 0, the session MainApp creates at startup.
        appSessionIdx = getIntent().getIntExtra(InitConfig.INTENT_EXTRA_APP_SESSION_IDX, 0);
        appSession = MainApp.appSessionList.get(appSessionIdx);
        appStructure = appSession.appStructure;
        assetManager = appSession.assetManager;
    }

    public void startActivitySmartGuide(String className, Bundle bundle, int appIdx) {
        startActivity(new Intent().setClassName(this, className).putExtras(bundle).putExtra(InitConfig.INTENT_EXTRA_APP_SESSION_IDX, appIdx));
    }

    /**
     * Gives null text to the negative button, so only one button shows and the null first listener
     * is never reached.
     */
    protected void launchDialog1Button(String message, String button, View.OnClickListener listener) {
        launchDialog2Buttons(message, null, button, null, listener);
    }

    protected void launchDialog2Buttons(String message, String button1, String button2, View.OnClickListener listener1, View.OnClickListener listener2) {
        // The dialog can't be dismissed without a button, and each listener receives a null View.
        // Styling comes after show() because the message and button views exist only once the
        // dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setNegativeButton(button1, (d, which) -> listener1.onClick(null))
                .setPositiveButton(button2, (d, which) -> listener2.onClick(null)).show();
        Utils.styleDialog(dialog, appSession.COLOR_DIALOG_TEXT, appSession.FONT_DIALOG_TEXT,
                assetManager.getStateListColor().pressed(appSession.COLOR_DIALOG_BUTTON_TEXT_SELECTED).inverse(appSession.COLOR_DIALOG_BUTTON_TEXT));
    }
}
