/*
 * Shows a point of interest as an HTML page and turns links tapped in that page into new screens.
 * onCreateView inflates the layout, then initContentViews resolves the POI, fills an asset HTML
 * template with the POI's texts, media file names and section visibility flags, and loads it into
 * the web view. initDesign then applies the class style to the audio bar. The fragment is
 * registered as the web view's listener, so onUrlCall receives the page's link calls and maps each
 * URL pattern to an activity, reusing the restrictedTourPOI resolved during setup.
 */
package fr.solrivo.smartguide.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solrivo.lib.webview.SMAWebView;
import fr.solrivo.lib.webview.SMAWebViewListener;
import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.activity.minor.BackNavBarActivity;
import fr.solrivo.smartguide.activity.minor.LongTextActivity;
import fr.solrivo.smartguide.activity.minor.MediaPagerActivity;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.content.Media;
import fr.solrivo.smartguide.data.content.POI;
import fr.solrivo.smartguide.data.content.RestrictedTourPOI;
import fr.solrivo.smartguide.data.content.Tour;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.base.POIBaseFragment;
import fr.solrivo.smartguide.utils.StructureManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on state inherited from POIBaseFragment (view, restrictedTourPOI, viewController,
 * appContent, assetManager and the audio widgets), which the setup methods below fill before use.
 */
public class POIWebViewFragment extends POIBaseFragment implements SMAWebViewListener {

    private String TAG = "POIWebviewFragment";

    ///////////////////
    //     VARS      //
    ///////////////////

    protected SMAWebView webController;

    //////////////////////////
    //  CONSTRUCTOR METHOD  //
    //////////////////////////

    public static POIWebViewFragment newInstance() {

        return new POIWebViewFragment();
    }

    ///////////////////////////
    //  LIFE CYCLE METHODS   //
    ///////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view must be inflated first, because initContentViews and initDesign both look up
        // child views in it.
        view = inflater.inflate(R.layout.fragment_poi_webview, container, false);

        initContentViews();
        // The class name is the key used to fetch this fragment's style description.
        initDesign(this.getClass().getName());

        return view;
    }

    ///////////////////////////
    //  INTERNAL METHODS     //
    ///////////////////////////

    @Override
    protected void initContentViews() {

        // Récupération des arguments du fragment
        Bundle b = getArguments();

        // Arguments come in one of two forms: a ready RestrictedTourPOI, or a view controller
        // description carrying a tour index and a POI index from which one is built.
        if (b != null) {

            restrictedTourPOI = (RestrictedTourPOI) b.getSerializable(InitConfig.INTENT_EXTRA_RESTRICTED_TOUR_POI);
            if (restrictedTourPOI == null) {

                // viewController is only set on this path, so code that reads it later, such as
                // the title lookups in onUrlCall, must cope with it being null when a
                // RestrictedTourPOI was passed directly.
                viewController = (ViewControllerDescription) b.getSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);

                // Both indices are stored as integers in the description, hence the casts; the POI
                // is looked up by its index and then paired with the tour index.
                int tourIdx = (int) viewController.getDescription(RString(R.string.poi_tour_idx));
                int poiIdx = (int) viewController.getDescription(RString(R.string.poi_poi_idx));
                POI poi = appContent.getPOI(poiIdx);

                restrictedTourPOI = new RestrictedTourPOI(poi, tourIdx);
            }

        }

        // Without a resolved POI nothing is built and audio is not initialised.
        if (restrictedTourPOI != null) {

            Media mediaHTML = restrictedTourPOI.mainHTML();

            // mainHTML names the template; when the POI has none, no page is loaded, but audio is
            // still initialised below.
            if (mediaHTML != null) {

                // The template is first looked up as a single file and then as a folder index: a
                // filename of 'poi_3' tries 'poi_3.html', then 'poi_3/index.html'.
                String templateHTML = assetManager.getString(mediaHTML.filename + ".html");

                if (templateHTML == null) {
                    templateHTML = assetManager.getString(mediaHTML.filename + "/index.html");
                }

                // If neither file exists, the web view is never looked up and webController stays
                // null.
                if (templateHTML != null) {

                    // DATA
                    templateHTML = templateHTML.replace("%shorttext%", restrictedTourPOI.short_text);
                    // Each replace swaps every occurrence of the marker; a missing long text
                    // becomes an empty string rather than leaving the marker in the page.
                    templateHTML = templateHTML.replace("%longtext%", restrictedTourPOI.long_text != null ? restrictedTourPOI.long_text : "");
                    templateHTML = templateHTML.replace("%title%", restrictedTourPOI.title);
                    templateHTML = templateHTML.replace("%subtitle%", restrictedTourPOI.subtitle);

                    // AUDIO
                    List<Media> mediasAudio = restrictedTourPOI.mediasWithRoleAndCategory(Media.MediaRoleType.MediaRoleAdditional, Media.MediaCategory.MediaCategoryAudio);
                    // Markers are numbered from zero in list order: the first additional audio
                    // fills %audio0_filename% and %audio0_summary%, the second fills %audio1_...%,
                    // and so on.
                    int count = 0;
                    for (Media audio : mediasAudio) {
                        // An audio without a filename leaves its filename marker untouched while
                        // count still advances, so each marker number stays tied to the list
                        // position.
                        if (audio.filename != null) {
                            templateHTML = templateHTML.replace("%audio" + count + "_filename%", audio.filename);
                        }

                        if (audio.summary != null) {
                            templateHTML = templateHTML.replace("%audio" + count + "_summary%", audio.summary);
                        }
                        else {
                            templateHTML = templateHTML.replace("%audio" + count + "_summary%", "");
                        }

                        count++;
                    }

                    // IMAGES
                    List<Media> mediasImage = new ArrayList<>();

                    // The main photo, when present, takes slot 0 and the additional images follow:
                    // a main photo plus two additional images fill image0, image1 and image2,
                    // while without a main photo the first additional image takes image0.
                    if (restrictedTourPOI.mainPhoto() != null)
                        mediasImage.add(restrictedTourPOI.mainPhoto());
                    for (Media media : restrictedTourPOI.mediasWithRoleAndCategory(Media.MediaRoleType.MediaRoleAdditional, Media.MediaCategory.MediaCategoryImage)) {
                        mediasImage.add(media);
                    }

                    count = 0;
                    for (Media image : mediasImage) {
                        if (image.filename != null) {
                            // The extra-large variant is referenced by appending '_XL.jpg', so
                            // 'statue' becomes 'statue_XL.jpg'.
                            templateHTML = templateHTML.replace("%image" + count + "_filename%", image.filename+"_XL.jpg");
                        }

                        if (image.summary != null) {
                            templateHTML = templateHTML.replace("%image" + count + "_summary%", image.summary);
                        }
                        else {
                            templateHTML = templateHTML.replace("%image" + count + "_summary%", "");
                        }

                        count++;
                    }

                    // SLIDESHOW
                    if (restrictedTourPOI.additionalMediasCount() > 0) {
                        // Each section toggle is replaced by a CSS display declaration, so the
                        // template must place these markers inside style rules; inherit shows the
                        // block and none hides it.
                        templateHTML = templateHTML.replace("%display_slideshow%", "display:inherit;");
                    }
                    else {
                        templateHTML = templateHTML.replace("%display_slideshow%", "display:none;");
                    }

                    // MAP
                    if (restrictedTourPOI.map_points.size() > 0) {
                        // The map section is shown only when the POI has at least one map point.
                        templateHTML = templateHTML.replace("%display_map%", "display:inherit;");
                    }
                    else {
                        templateHTML = templateHTML.replace("%display_map%", "display:none;");
                    }

                    // TRANSCRIPT
                    if (restrictedTourPOI.long_text != null && restrictedTourPOI.long_text.length() > 0) {
                        // The transcript is hidden both when long_text is null and when it is
                        // empty, matching the empty %longtext% substitution above.
                        templateHTML = templateHTML.replace("%display_transcript%", "display:inherit;");
                    }
                    else {
                        templateHTML = templateHTML.replace("%display_transcript%", "display:none;");
                    }

                    // VIDEO
                    if (restrictedTourPOI.mainVideo() != null) {
                        templateHTML = templateHTML.replace("%display_video%", "display:inherit;");
                    }
                    else {
                        templateHTML = templateHTML.replace("%display_video%", "display:none;");
                    }

                    // DISCOVER MORE
                    if (restrictedTourPOI.related_pois_idx != null && restrictedTourPOI.related_pois_idx.size() > 0) {
                        // Discover more is shown only when related POI indices exist; the
                        // launch_more link in onUrlCall opens the first of them.
                        templateHTML = templateHTML.replace("%display_more%", "display:inherit;");
                    }
                    else {
                        templateHTML = templateHTML.replace("%display_more%", "display:none;");
                    }

                    // The web view is looked up only once a template has been filled.
                    webController = view.findViewById(R.id.poi_web_view);
                    // Passing this fragment as the listener routes the page's link taps to
                    // onUrlCall and its load progress to onUrlLoadProgress.
                    webController.loadTemplate("", templateHTML, assetManager, this);
                }
            }

            // Audio is initialised for any resolved POI, whether or not a template was loaded.
            initAudio();
        }
    }

    @Override
    protected void initDesign(String classPath) {

        // The base style is applied first, so the keys below override only what this class's style
        // sets, and absent keys leave the inherited values in place.
        super.initDesign(classPath);

        classStyleDescription = appStructure.getClassStyleDescription(classPath);

        if (classStyleDescription != null) {

            if (classStyleDescription.getDescription(RString(R.string.poi_color_progress_bar)) != null)
                COLOR_PROGRESS = (String) classStyleDescription.getDescription(RString(R.string.poi_color_progress_bar));

            if (classStyleDescription.getDescription(RString(R.string.poi_color_progress_bar_background)) != null)
                COLOR_BACKGROUND_PROGRESS = (String) classStyleDescription.getDescription(RString(R.string.poi_color_progress_bar_background));

            if (classStyleDescription.getDescription(RString(R.string.poi_color_filter_progress_bar_thumb)) != null)
                COLOR_FILTER_PROGRESS_THUMB = (String) classStyleDescription.getDescription(RString(R.string.poi_color_filter_progress_bar_thumb));

            if (classStyleDescription.getDescription(RString(R.string.poi_file_progress_thumb)) != null)
                FILE_PROGRESS_THUMB = (String) classStyleDescription.getDescription(RString(R.string.poi_file_progress_thumb));

            // The audio widgets are looked up here, and only when a style description exists; each
            // may be absent from the layout, hence the null checks.
            timeAudio = view.findViewById(R.id.time_remaining);
            if (timeAudio != null && classStyleDescription.getDescription(RString(R.string.poi_color_audio_text_time_remaining)) != null)
                timeAudio.setTextColor(Color.parseColor((String) classStyleDescription.getDescription(RString(R.string.poi_color_audio_text_time_remaining))));

            audioLayout = view.findViewById(R.id.background_audio);
            if (audioLayout != null && classStyleDescription.getDescription(RString(R.string.poi_background_audio)) != null)
                audioLayout.setBackground(assetManager.getColorDrawable((String) classStyleDescription.getDescription(RString(R.string.poi_background_audio))));

            btnAudio = view.findViewById(R.id.btn_sound);
            if (btnAudio != null) {
                if (classStyleDescription.getDescription(RString(R.string.poi_color_filter_toggle_audio_button)) != null) {

                    // With a colour filter configured, both button images get the same tint; the
                    // checked state shows the pause image and the unchecked state shows the play
                    // image.
                    Drawable selected = assetManager.getDrawable("btn_pause.png").filter((String) classStyleDescription.getDescription(RString(R.string.poi_color_filter_toggle_audio_button)));
                    Drawable unselected = assetManager.getDrawable("btn_play.png").filter((String) classStyleDescription.getDescription(RString(R.string.poi_color_filter_toggle_audio_button)));

                    btnAudio.setBackgroundDrawable(assetManager.getStateListDrawable().checked(selected).inverse(unselected));
                }
                else {
                    // Without a filter, the untinted images are used with the same checked and
                    // unchecked mapping.
                    btnAudio.setBackgroundDrawable(assetManager.getStateListDrawable().checked("btn_pause.png").inverse("btn_play.png"));
                }
            }
        }
    }

    /////////////////////////////
    // WEBVIEW LISTENER METHOD //
    /////////////////////////////

    @Override
    public void onUrlLoadProgress(int loadingPercentage, int overallProgression) {

    }

    /**
     * Dispatches a URL tapped in the page by testing patterns in a fixed order, where the first
     * match wins.
     */
    @Override
    public void onUrlCall(String url) {

        if (url.endsWith(".mp4")) {

            Bundle bundle = new Bundle();
            String title = "";
            // viewController is null when the fragment was given a RestrictedTourPOI directly, and
            // the title then stays empty.
            if (viewController != null && viewController.getDescription(RString(R.string.default_title)) != null)
                title = (String)viewController.getDescription(RString(R.string.default_title));

            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, StructureManager.getVideoViewController(getActivity(), title, url));

            startActivitySmartGuide(BackNavBarActivity.class, bundle);
        }
        else if (url.contains("player://launch_map")) {

            Bundle bundle = new Bundle();

            // The map screen is built for this POI's own tour index and POI index.
            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, StructureManager.getMapViewController(getActivity(), restrictedTourPOI.title, restrictedTourPOI.tour_idx, restrictedTourPOI.idx));

            startActivitySmartGuide(BackNavBarActivity.class, bundle);
        }
        else if (url.contains("player://launch_slideshow")) {

            // SLIDESHOW ACTIVITY
            Bundle bundle = new Bundle();

            // The slideshow receives the whole RestrictedTourPOI instead of a view controller
            // description.
            bundle.putSerializable(InitConfig.INTENT_EXTRA_RESTRICTED_TOUR_POI, restrictedTourPOI);

            startActivitySmartGuide(MediaPagerActivity.class, bundle);
        }
        else if (url.contains("player://launch_more")) {

            // Only the first related POI is opened.
            POI poi = appContent.getPOI(restrictedTourPOI.related_pois_idx.get(0));
            RestrictedTourPOI restrictedTourPOIExtra;

            // A related POI that belongs to a map is shown in the context of that map's tour;
            // otherwise it keeps the current POI's tour index.
            if (poi.getMapIdx() != null) {
                Tour currentTour = appContent.getMap(poi.getMapIdx()).getTour(appContent);
                restrictedTourPOIExtra = new RestrictedTourPOI(poi, currentTour.idx);
            }
            else {
                restrictedTourPOIExtra = new RestrictedTourPOI(poi, restrictedTourPOI.tour_idx);
            }

            Bundle bundle = new Bundle();

            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, StructureManager.getPOIViewController(getActivity(), restrictedTourPOIExtra.title, restrictedTourPOIExtra.player_type, restrictedTourPOIExtra.tour_idx, restrictedTourPOIExtra.idx));

            startActivitySmartGuide(BackNavBarActivity.class, bundle);
        }
        else if (url.contains("player://launch_transcript")) {

            // LONGTEXT ACTIVITY
            Bundle bundle = new Bundle();

            // The transcript screen receives the raw long text as its HTML, together with the POI
            // title.
            bundle.putSerializable(InitConfig.INTENT_EXTRA_TEMPLATE_HTML, restrictedTourPOI.long_text);
            bundle.putSerializable(InitConfig.INTENT_EXTRA_TITLE, restrictedTourPOI.title);

            startActivitySmartGuide(LongTextActivity.class, bundle);
        }
        else if (url.contains("player://launch_video")) {

            Bundle bundle = new Bundle();

            // Plays the POI's own main video, unlike the .mp4 branch, which plays the tapped URL.
            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, StructureManager.getVideoViewController(getActivity(), restrictedTourPOI.title, restrictedTourPOI.mainVideo().filename));

            startActivitySmartGuide(BackNavBarActivity.class, bundle);
        }
        else if (url.contains("poi://")) {
            try {
                int idxPOI = Integer.parseInt(url.split("poi://")[1]);

                POI poi = appContent.getPOI(idxPOI);
                Bundle bundle = new Bundle();

                // The linked POI opens within the current tour, using its own title and player
                // type.
                bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, StructureManager.getPOIViewController(getActivity(), poi.title, poi.player_type, restrictedTourPOI.tour_idx, poi.idx));

                startActivitySmartGuide(BackNavBarActivity.class, bundle);
            } catch (NumberFormatException e) {
                Log.e(TAG, "parse exception : wrong format exception : " + url);
            }
        }
        else {
            // WEBVIEW ACTIVITY
            Bundle bundle = new Bundle();

            // Any other URL opens in a separate web view screen, titled the same way as in the
            // .mp4 branch.
            String title = "";
            if (viewController != null && viewController.getDescription(RString(R.string.default_title)) != null)
                title = (String)viewController.getDescription(RString(R.string.default_title));

            bundle.putSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, StructureManager.getWebViewController(getActivity(), url, title, false));

            startActivitySmartGuide(BackNavBarActivity.class, bundle);
        }
    }
}
