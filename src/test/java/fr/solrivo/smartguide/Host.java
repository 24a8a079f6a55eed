/*
 * Shared helpers for the Robolectric tests: they run the local package server, copy the sample
 * package into app storage, open activities from intents, poll while pumping the main looper, and
 * gather visible texts. startServer and openFirstScreen both make every media source report 2000
 * ms, which is why players show 0:02. openFirstScreen expects only session 0 to exist, so that the
 * sample it adds lands at index 1, the index the tests read.
 */
package fr.solrivo.smartguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fr.solrivo.smartguide.activity.SplashActivity;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.application.MainApp;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import packageserver.PackageServer;

public class Host {

    /**
     * Relative to the working directory; its parent folder is the root handed to PackageServer.
     */
    public static final File SAMPLE = new File("stubs/package-server/packages/museum_v1");

    private static void playTwoSeconds() {
        // MediaInfo takes a duration and a preparation delay: 2000 ms long, prepared with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    public static HttpServer startServer() throws IOException {
        playTwoSeconds();
        // The server listens on whatever port session 0's twoStepsUrl names, so the app's requests
        // reach it.
        return PackageServer.start(SAMPLE.getParentFile(), URI.create(MainApp.appSessionList.get(0).appDescription.twoStepsUrl).getPort());
    }

    public static void installSample(String id) throws IOException {
        // Files land in filesDir/packages/id, so the app finds a package under that id holding the
        // sample's files.
        File to = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packages/" + id);
        to.mkdirs();
        // Files.copy without REPLACE_EXISTING throws if a target file already exists, so each id
        // can be installed once per test.
        for (File file : SAMPLE.listFiles()) Files.copy(file.toPath(), new File(to, file.getName()).toPath());
    }

    public static Activity openFirstScreen() throws Exception {
        playTwoSeconds();
        installSample("museum_v1");
        // The new session must sit at index 1 to match the intent extra below.
        MainApp.appSessionList.add(MainApp.getNewSession(1, "packages/museum_v1", 3, RuntimeEnvironment.getApplication()));
        Activity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra(InitConfig.INTENT_EXTRA_APP_SESSION_IDX, 1));
        // Advancing by the splash duration lets the splash start the next activity, which is then
        // built and returned.
        shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.SPLASH_DURATION, TimeUnit.MILLISECONDS);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Polls up to 400 times, idling the main looper before each check and sleeping 25 ms after
     * each miss, so about 10 s in all. The first non-null value is returned; a condition that
     * stays null ends in AssertionError. The sleep gives work on other threads time to post
     * results to the looper.
     */
    public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) return value;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Builds whatever Activity class the intent names and runs it through resume with that
        // intent. A null intent, such as an empty getNextStartedActivity, throws
        // NullPointerException here.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling runs the work the activity posted during setup before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Walks depth-first, parent before children. A TextView's text counts only if isShown, meaning
     * it and all its ancestors are visible and attached; buttons count too because they are
     * TextViews.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
