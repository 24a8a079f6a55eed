/*
 * Downloads a zip archive from a URL and unpacks it into a folder named after the package id under
 * the package manager's folder, with a progress bar in a non-cancelable dialog. The request starts
 * in onCreate, so only when the dialog is first shown. OkHttp calls onResponse or onFailure off
 * the main thread. The results go back to the UI thread, which dismisses the dialog and, on
 * success, passes the folder path to the listener.
 */
package fr.solrivo.smartguide.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ProgressBar;

import fr.solrivo.lib.assetmanager.SMAAssetManager;
import fr.solrivo.lib_sma_packagemanager.package_manager.SMAPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DialogDownload extends AlertDialog implements Callback {

    /**
     * These must be set before show(), because onCreate parses the colours and styles the dialog
     * with them.
     */
    public String COLOR_TEXT, FONT_TEXT, MAIN_COLOR, MAIN_COLOR_SELECTED, PROGRESS_COLOR_FINISHED, PROGRESS_COLOR_UNFINISHED;

    protected final Activity activity;
    protected final String url;
    protected final SMAAssetManager assetManager;
    protected final String packageUniqueId;
    protected DialogDownloadListener listener;
    protected Call call;
    protected ProgressBar progressBar;

    public DialogDownload(Activity activity, String url, SMAAssetManager assetManager, String packageUniqueId) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.assetManager = assetManager;
        this.packageUniqueId = packageUniqueId;
        setCancelable(false);
        setMessage("Downloading " + packageUniqueId);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        setView(progressBar);
        // call is created in onCreate, so this button works only while the dialog is showing.
        // Cancelling a pending call makes OkHttp call onFailure, which dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "CANCEL", (dialog, which) -> call.cancel());
    }

    public void setDialogDownloadListener(DialogDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.styleDialog(this, COLOR_TEXT, FONT_TEXT, assetManager.getStateListColor().pressed(MAIN_COLOR_SELECTED).inverse(MAIN_COLOR));
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(PROGRESS_COLOR_FINISHED)));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor(PROGRESS_COLOR_UNFINISHED)));
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Any failure, including a cancel or an unsuccessful status, only closes the dialog; the
        // listener is not called.
        activity.runOnUiThread(this::dismiss);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        // Size of the compressed body; progress counts bytes read from the network, before
        // unzipping.
        long length = response.body().contentLength();
        File folder = new File(SMAPackageManager.getInstance(activity).getPackageFolder(), packageUniqueId);
        // ProgressBar takes its progress from any thread.
        try (ZipInputStream in = new ZipInputStream(new FilterInputStream(response.body().byteStream()) {
            long done;

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int n = super.read(buffer, offset, count);
                // Percentage of body bytes read so far: 5,000,000 of 20,000,000 gives 25.
                if (n > 0) progressBar.setProgress((int) ((done += n) * 100 / length));
                return n;
            }
        })) {
            byte[] buffer = new byte[65536];
            // Each entry path resolves under folder, and its parent folders are created first;
            // directory entries write nothing else.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                file.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Reading stops at the end of the current entry, and the 64 KiB buffer is
                        // reused for every file.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
            }
        }
        // The listener must be set by now, since it is called here once unpacking ends.
        activity.runOnUiThread(() -> {
            dismiss();
            listener.onFinishTask(folder.getPath());
        });
    }
}
