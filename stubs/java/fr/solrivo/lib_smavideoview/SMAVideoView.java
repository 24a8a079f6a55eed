// Stand-in for the maker's video view library (not served anywhere): MediaPlayer under a player bar.
package fr.solrivo.lib_smavideoview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

public class SMAVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surface;
    private final LinearLayout bar;
    private final Button playPause;
    private final SeekBar progress;
    private final TextView time;
    private final MediaPlayer player = new MediaPlayer();
    private boolean autoPlay;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress.setProgress(player.getCurrentPosition());
            time.setText(format(player.getCurrentPosition()) + " / " + format(player.getDuration()));
            playPause.setText(player.isPlaying() ? "PAUSE" : "PLAY");
            if (player.isPlaying()) postDelayed(this, 250);
        }
    };

    public SMAVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
        bar = new LinearLayout(context);
        playPause = new Button(context);
        playPause.setBackgroundColor(Color.TRANSPARENT);
        playPause.setOnClickListener(v -> {
            if (player.isPlaying()) player.pause();
            else player.start();
            tick.run();
        });
        bar.addView(playPause);
        progress = new SeekBar(context);
        bar.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        bar.addView(time);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static String format(int ms) {
        return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private static ColorStateList colors(String color) {
        return ColorStateList.valueOf(Color.parseColor(color));
    }

    public SMAVideoView setVideoBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public SMAVideoView setPlayerBackgroundColor(String color) {
        bar.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public SMAVideoView setThumbColor(String color) {
        progress.setThumbTintList(colors(color));
        return this;
    }

    public SMAVideoView setProgressFinishedColor(String color) {
        progress.setProgressTintList(colors(color));
        return this;
    }

    public SMAVideoView setProgressUnfinishedColor(String color) {
        progress.setProgressBackgroundTintList(colors(color));
        return this;
    }

    public SMAVideoView setTimeColor(String color) {
        time.setTextColor(Color.parseColor(color));
        return this;
    }

    public SMAVideoView setPlayPauseBtnColor(String color) {
        playPause.setTextColor(Color.parseColor(color));
        return this;
    }

    public SMAVideoView autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public SMAVideoView create(AssetFileDescriptor fileDescriptor) {
        return create(fileDescriptor, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public SMAVideoView create(AssetFileDescriptor fileDescriptor, int width, int height) {
        surface.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
        try (AssetFileDescriptor fd = fileDescriptor) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        player.setOnPreparedListener(mp -> {
            progress.setMax(mp.getDuration());
            if (autoPlay) mp.start();
            tick.run();
        });
        player.setOnCompletionListener(mp -> tick.run());
        player.prepareAsync();
        return this;
    }

    @Override public void surfaceCreated(SurfaceHolder holder) { player.setDisplay(holder); }
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    @Override public void surfaceDestroyed(SurfaceHolder holder) { player.setDisplay(null); }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        player.release();
    }
}
