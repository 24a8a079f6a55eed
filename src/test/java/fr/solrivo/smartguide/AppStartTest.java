/*
 * Robolectric tests of which guide package the app opens when TwoStepsPackageActivity starts, run
 * against a local package server that is started before each test and stopped after it. With
 * nothing installed, a dialog appears, and accepting it leads through SplashActivity to museum_v1
 * and its first screen. With museum_v1 already installed, it starts with no dialog. With old_guide
 * installed, a download prompt appears and cancelling it opens old_guide, as do an offline device
 * and a server error. Tests set up files and network state first, build the launcher, then poll
 * the main looper through Host until the expected intent or dialog appears.
 */
package fr.solrivo.smartguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import fr.solrivo.smartguide.activity.SplashActivity;
import fr.solrivo.smartguide.activity.TwoStepsPackageActivity;
import fr.solrivo.smartguide.application.MainApp;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Replaced in every test by startServer; it is always bound to the port taken from session 0's
     * URL.
     */
    private HttpServer server;
    /**
     * The activity built by start(); assertStartedOn reads the intent it launched from its shadow.
     */
    private Activity launcher;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        // A zero delay stops the server at once, so the port is free when the next test's
        // startServer binds it again.
        server.stop(0);
    }

    private void start() {
        // setup() runs create, start and resume, so the launcher's start-up decision begins here;
        // its result is collected later by polling.
        launcher = Robolectric.buildActivity(TwoStepsPackageActivity.class).setup().get();
    }

    /**
     * Fails with the AssertionError from Host.waitFor if no dialog appears; the cast assumes the
     * latest dialog is an AlertDialog.
     */
    private AlertDialog launch() throws InterruptedException {
        start();
        return (AlertDialog) Host.waitFor(ShadowDialog::getLatestDialog);
    }

    /**
     * Waits for the launcher's next started intent, requires it to target SplashActivity, and
     * requires session 1's base URL to end in the package's folder, for example
     * "/packages/old_guide/" for "old_guide". It then builds the splash activity so the caller can
     * continue from it.
     */
    private Activity assertStartedOn(String packageId) throws Exception {
        Intent intent = Host.waitFor(() -> shadowOf(launcher).getNextStartedActivity());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(MainApp.appSessionList.get(1).assetManager.getBaseUrl().endsWith("/packages/" + packageId + "/"));
        return Host.open(intent);
    }

    @Test
    public void noLocalPackageDownloadsItAndOpensItsFirstScreen() throws Exception {
        AlertDialog dialog = launch();
        // Printed only to the test log; no assertion reads this line.
        System.out.println("Dialog: " + Host.texts(dialog.getWindow().getDecorView()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity splash = assertStartedOn("museum_v1");
        // Advancing the main looper by the splash duration lets the splash start the first screen,
        // which is then taken from the splash's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.SPLASH_DURATION, TimeUnit.MILLISECONDS);
        Activity screen = Host.open(shadowOf(splash).getNextStartedActivity());
        System.out.println("Screen: " + Host.texts(screen.findViewById(android.R.id.content)));
        // Every shown TextView text in depth-first order; "-0:02" matches the 2000 ms duration
        // that Host gives every media source.
        assertEquals("[BACK, Museum, Statue, Film, Map, , -0:02]", Host.texts(screen.findViewById(android.R.id.content)).toString());
    }

    @Test
    public void samePackageStartsAtOnce() throws Exception {
        // This is the id the first test ends up opening, so the launcher must start it straight
        // away.
        Host.installSample("museum_v1");
        start();
        assertStartedOn("museum_v1");
        // Robolectric clears dialog state between tests, so null here means this test showed no
        // dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherPackageAsksAndCancelStartsTheLocalOne() throws Exception {
        Host.installSample("old_guide");
        AlertDialog dialog = launch();
        // The first shown text must begin with the download_updated_package string, which tells
        // this prompt apart from the one shown when nothing is installed.
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).get(0).startsWith(launcher.getString(R.string.download_updated_package)));
        // Declining the download must leave the installed old_guide as the package opened.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertStartedOn("old_guide");
    }

    @Test
    public void offlineStartsTheLocalPackage() throws Exception {
        Host.installSample("old_guide");
        // With no active network info, code that reads the active network from ConnectivityManager
        // sees the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertStartedOn("old_guide");
    }

    @Test
    public void serverErrorStartsTheLocalPackage() throws Exception {
        Host.installSample("old_guide");
        // Every request for /packages.json is answered with status 500, and the length of -1 means
        // there is no body.
        server.createContext("/packages.json", exchange -> exchange.sendResponseHeaders(500, -1));
        start();
        assertStartedOn("old_guide");
    }
}
