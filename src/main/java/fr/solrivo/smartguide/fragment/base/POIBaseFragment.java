/*
 * Shared audio player for POI fragments. Subclasses set view and restrictedTourPOI, then call
 * initAudio. initAudio either hides the audio area or prepares a MediaPlayer for the POI's main
 * audio and wires up a play/pause toggle, a seek bar and a remaining-time label. The tick runnable
 * keeps the bar and label current during playback, and onDestroy releases the player.
 */
package fr.solrivo.smartguide.fragment.base;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.solrivo.smartguide.R;
import fr.solrivo.smartguide.data.content.Media;
import fr.solrivo.smartguide.data.content.RestrictedTourPOI;
import fr.solrivo.smartguide.data.structure.ClassStyleDescription;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;

import java.io.IOException;

public abstract class POIBaseFragment extends BaseFragment {

    /**
     * Style defaults read in onViewCreated; subclasses may change them before it runs.
     */
    protected String COLOR_PROGRESS = "#FFFFFF";
    protected String COLOR_BACKGROUND_PROGRESS = "#888888";
    protected String COLOR_FILTER_PROGRESS_THUMB = "#FFFFFF";
    protected String FILE_PROGRESS_THUMB = "progress_thumb.png";

    protected View view;
    protected ViewControllerDescription viewController;
    protected RestrictedTourPOI restrictedTourPOI;
    protected ClassStyleDescription classStyleDescription;

    protected TextView timeAudio;
    protected FrameLayout audioLayout;
    protected ToggleButton btnAudio;
    protected SeekBar progressAudio;
    protected MediaPlayer mediaPlayer;

    /**
     * Updates once and, while playing, reposts itself on the view every 250 ms, so after a pause
     * the loop stops following one last update.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progressAudio.setProgress(mediaPlayer.getCurrentPosition());
            // Whole seconds left: with a duration of 185000 ms and a position of 60000 ms, 125 s
            // shows as -2:05.
            int remaining = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
            timeAudio.setText(String.format("-%d:%02d", remaining / 60, remaining % 60));
            if (mediaPlayer.isPlaying()) view.postDelayed(this, 250);
        }
    };

    protected void initAudio() {
        Media audio = restrictedTourPOI.mainAudio();
        audioLayout = view.findViewById(R.id.background_audio);
        // Without main audio no player is created, which is why onDestroy checks for null.
        if (audio == null) {
            audioLayout.setVisibility(View.GONE);
            return;
        }
        timeAudio = view.findViewById(R.id.time_remaining);
        btnAudio = view.findViewById(R.id.btn_sound);
        progressAudio = view.findViewById(R.id.progress_audio);
        mediaPlayer = new MediaPlayer();
        // prepare() runs synchronously, so the duration is known for setMax below; read failures
        // become unchecked exceptions.
        try (AssetFileDescriptor fd = assetManager.getAssetFileDescriptor(audio.filename)) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        progressAudio.setMax(mediaPlayer.getDuration());
        // Unchecking the toggle at the end fires the change listener, which pauses and runs one
        // last tick.
        mediaPlayer.setOnCompletionListener(mp -> btnAudio.setChecked(false));
        btnAudio.setOnCheckedChangeListener((button, checked) -> {
            if (checked) mediaPlayer.start();
            else mediaPlayer.pause();
            tick.run();
        });
        // Draws the starting position and time before any playback.
        tick.run();
    }

    @Override
    protected void initDesign(String classPath) {
        // The toggle shows btn_pause.png while checked, meaning playing, and btn_play.png
        // otherwise.
        view.findViewById(R.id.btn_sound).setBackgroundDrawable(assetManager.getStateListDrawable().checked("btn_pause.png").inverse("btn_play.png"));
    }

    /** The progress bar takes its style here, once the subclass has set it. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar progress = view.findViewById(R.id.progress_audio);
        progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor(COLOR_PROGRESS)));
        progress.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(COLOR_BACKGROUND_PROGRESS)));
        progress.setThumb(assetManager.getDrawable(FILE_PROGRESS_THUMB).filter(COLOR_FILTER_PROGRESS_THUMB));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }
}
