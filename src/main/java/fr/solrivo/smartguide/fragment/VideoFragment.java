/*
 * Plays a video from the app's assets. The URL comes from the view controller description in the
 * arguments, is turned into an asset path, and is handed to the video view together with the
 * player colours. initDesign runs first, so the style overrides are in place before
 * initContentViews configures the player with them.
 */
package fr.solrivo.smartguide.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solrivo.lib_smavideoview.SMAVideoView;
import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.data.structure.ClassStyleDescription;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.base.BaseFragment;

public class VideoFragment extends BaseFragment {

    private String TAG = "VideoFragment";

    ///////////////////
    //  VARS      //
    ///////////////////

    protected Bundle bundle;
    protected SMAVideoView videoView;
    /**
     * The forced dimensions stay 0 unless the description sets them, and both must be positive to
     * be used.
     */
    protected int forcedWidth = 0;
    protected int forcedHeight = 0;
    protected View view;
    protected ViewControllerDescription viewController;
    protected ClassStyleDescription classStyleDescription;
    protected String url;

    ///////////////////
    //  DESIGN
    ///////////////////

    protected String BACKGROUND_VIDEO                 = "#000000";
    /**
     * Colour defaults are hex strings; the class style in initDesign can override every one of
     * them except BACKGROUND_VIDEO.
     */
    protected String BACKGROUND_PLAYER                = "#555555";
    protected String COLOR_PROGRESS_BAR_FINISHED      = "#ffffff";
    protected String COLOR_PROGRESS_BAR_UNFINISHED    = "#cccccc";
    protected String COLOR_PROGRESS_THUMB             = "#ffffff";
    protected String COLOR_PROGRESS_TIME              = "#ffffff";
    protected String COLOR_BUTTON_PLAY                = "#ffffff";

    ///////////////////////////
    //  LIFE CYCLE METHODS   //
    ///////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_video, container, false);

        // Style comes first because initContentViews passes the colour fields to the video view.
        initDesign(this.getClass().getName());
        initContentViews();

        return view;
    }

    ///////////////////////////
    //  INTERNAL METHODS     //
    ///////////////////////////

    @Override
    protected void initContentViews() {

        bundle = getArguments();

        if (bundle != null) {

            viewController = (ViewControllerDescription)bundle.getSerializable(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER);
        }

        if (viewController != null) {

            // URL
            if (viewController.getDescription(getString(R.string.webview_url)) != null)
                url = (String) viewController.getDescription(getString(R.string.webview_url));
        }

        videoView = view.findViewById(R.id.videoView);

        // url is only ever set from the description, so when url is non-null viewController is
        // too; with no URL the player is never created.
        if (url != null) {

            if (url.startsWith("file:///android_asset/")) {
                url = url.replace("file:///android_asset/", "");
            }

            // The player starts on its own once created.
            videoView.setVideoBackgroundColor(BACKGROUND_VIDEO).setPlayerBackgroundColor(BACKGROUND_PLAYER).setThumbColor(COLOR_PROGRESS_THUMB).setProgressFinishedColor(COLOR_PROGRESS_BAR_FINISHED).setProgressUnfinishedColor(COLOR_PROGRESS_BAR_UNFINISHED).setTimeColor(COLOR_PROGRESS_TIME).setPlayPauseBtnColor(COLOR_BUTTON_PLAY).autoPlay(true);

            Log.e(TAG, "url : " + url);

            // The sizes are cast to int, so the description must hold them as integers.
            if (viewController.getDescription(getString(R.string.video_width)) != null)
                forcedWidth = (int) viewController.getDescription(getString(R.string.video_width));
            if (viewController.getDescription(getString(R.string.video_height)) != null)
                forcedHeight = (int) viewController.getDescription(getString(R.string.video_height));

            // Both sizes must be positive: a width of 640 with a height of 0 falls back to the
            // create call without dimensions.
            if ((forcedWidth > 0) && (forcedHeight > 0)) {
                videoView.create(assetManager.getAssetFileDescriptor(url), forcedWidth, forcedHeight);
            }
            else {
                videoView.create(assetManager.getAssetFileDescriptor(url));
            }
        }
    }

    @Override
    protected void initDesign(String classPath) {

        // Only keys present in the class style replace the defaults; without a style description
        // every default stands.
        classStyleDescription = appStructure.getClassStyleDescription(classPath);

        if (classStyleDescription != null) {

            if (classStyleDescription.getDescription(RString(R.string.video_color_background_player)) != null)
                BACKGROUND_PLAYER = (String) classStyleDescription.getDescription(RString(R.string.video_color_background_player));

            if (classStyleDescription.getDescription(RString(R.string.video_color_progress_bar_finished)) != null)
                COLOR_PROGRESS_BAR_FINISHED = (String) classStyleDescription.getDescription(RString(R.string.video_color_progress_bar_finished));

            if (classStyleDescription.getDescription(RString(R.string.video_color_progress_bar_unfinished)) != null)
                COLOR_PROGRESS_BAR_UNFINISHED = (String) classStyleDescription.getDescription(RString(R.string.video_color_progress_bar_unfinished));

            if (classStyleDescription.getDescription(RString(R.string.video_color_progress_thumb)) != null)
                COLOR_PROGRESS_THUMB = (String) classStyleDescription.getDescription(RString(R.string.video_color_progress_thumb));

            if (classStyleDescription.getDescription(RString(R.string.video_color_progress_time)) != null)
                COLOR_PROGRESS_TIME = (String) classStyleDescription.getDescription(RString(R.string.video_color_progress_time));

            if (classStyleDescription.getDescription(RString(R.string.video_color_button_player)) != null)
                COLOR_BUTTON_PLAY = (String) classStyleDescription.getDescription(RString(R.string.video_color_button_player));
        }
    }
}
