/*
 * State for one loaded package, built by MainApp.getNewSession. It holds the parsed structure,
 * either the description or the content, and the asset manager that reads the package's files.
 */
package fr.solrivo.smartguide.application;

import fr.solrivo.lib.assetmanager.SMAAssetManager;
import fr.solrivo.smartguide.data.config.AppDescription;
import fr.solrivo.smartguide.data.content.AppContent;
import fr.solrivo.smartguide.data.structure.AppStructure;

public class AppSession {

    public AppDescription appDescription;
    public AppStructure appStructure;
    public AppContent appContent;
    public SMAAssetManager assetManager;

    /**
     * Dialog style values: hex colour strings for Color.parseColor and a font family name, read by
     * BaseActivity's dialogs.
     */
    public String COLOR_DIALOG_TEXT = "#000000";
    public String FONT_DIALOG_TEXT = "sans-serif";
    public String COLOR_DIALOG_BUTTON_TEXT = "#1565C0";
    public String COLOR_DIALOG_BUTTON_TEXT_SELECTED = "#90CAF9";
    public String COLOR_DIALOG_FINISHED_PROGRESS = "#1565C0";
    public String COLOR_DIALOG_UNFINISHED_PROGRESS = "#DDDDDD";
}
