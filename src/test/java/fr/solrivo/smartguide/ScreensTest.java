/*
 * Robolectric tests of the sample package's first screen and of the screens reached from it.
 * Before each test Host.openFirstScreen registers the sample as session 1 and returns its first
 * screen; tests either inspect that screen or open a BackNavBarActivity for a view-controller
 * description on session 1. The helpers reach into the tab strip under R.id.tab_frag, find page
 * fragments under R.id.container, send a fast leftward drag, and call a POI page's URL handler
 * directly to see which activity it starts. The checks cover colours and sizes, the video bar, the
 * filled HTML template, audio time and link routing.
 */
package fr.solrivo.smartguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import fr.solrivo.smartguide.activity.minor.BackNavBarActivity;
import fr.solrivo.smartguide.application.InitConfig;
import fr.solrivo.smartguide.application.MainApp;
import fr.solrivo.smartguide.data.structure.ViewControllerDescription;
import fr.solrivo.smartguide.fragment.MapFragment;
import fr.solrivo.smartguide.fragment.POIWebViewFragment;
import fr.solrivo.smartguide.fragment.VideoFragment;
import fr.solrivo.smartguide.fragment.WebViewFragment;
import fr.solrivo.smartguide.utils.StructureManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Rebuilt before every test, so changes made by one test do not reach the next.
     */
    private Activity screen;

    @Before
    public void openFirstScreen() throws Exception {
        screen = Host.openFirstScreen();
    }

    /**
     * Looks among the child fragments of the fragment in R.id.container for one whose class is
     * exactly cls, so subclasses do not match. If none matches, the container itself is cast, and
     * a wrong cls then throws ClassCastException.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        Fragment container = activity.getFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : container.getChildFragmentManager().getFragments())
            if (fragment.getClass() == cls) return cls.cast(fragment);
        return cls.cast(container);
    }

    private static ViewGroup tab(Activity activity, int position) {
        // The casts assume tab_frag's first child holds one ViewGroup per tab, in tab order.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_frag)).getChildAt(0)).getChildAt(position);
    }

    private static int titleColor(Activity activity, int position) {
        // The title is the tab's first child. Its current colour follows the tab's selected state
        // when a colour state list is set, so the expected red marks the selected tab.
        return ((TextView) tab(activity, position).getChildAt(0)).getCurrentTextColor();
    }

    private Activity open(ViewControllerDescription viewController) throws Exception {
        // Session index 1 is the sample session that openFirstScreen registered.
        return Host.open(new Intent(screen, BackNavBarActivity.class).putExtra(InitConfig.INTENT_EXTRA_VIEW_CONTROLLER, viewController).putExtra(InitConfig.INTENT_EXTRA_APP_SESSION_IDX, 1));
    }

    private static void swipe(Activity activity) {
        // Each row holds action, x and event time: down at x 400, move at 250, up at 50, all at y
        // 100, over 0, 10 and 20 ms. That is a 350 px leftward drag in 20 ms with no vertical
        // motion, sent to the view with id 1.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400, 0}, {MotionEvent.ACTION_MOVE, 250, 10}, {MotionEvent.ACTION_UP, 50, 20}})
            activity.findViewById(1).dispatchTouchEvent(MotionEvent.obtain(0, e[2], e[0], e[1], 100, 0));
        // Idling runs any page change or fragment transaction the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabScreenShowsEachChildWithItsColoursAndMapTurnsSwipingOff() {
        assertEquals(Color.parseColor("#FFF8E1"), ((ColorDrawable) screen.findViewById(R.id.tab_frag).getBackground()).getColor());
        assertEquals(Color.parseColor("#C62828"), titleColor(screen, 0));
        // A width of 0 means the tabs share the strip by weight; the four-tab test below expects
        // WRAP_CONTENT instead.
        assertEquals(0, tab(screen, 0).getLayoutParams().width);
        swipe(screen);
        // The swipe must not change page here: the POI page stays visible, while in the four-tab
        // test the same swipe selects tab 1.
        assertTrue(fragment(screen, POIWebViewFragment.class).isVisible());

        tab(screen, 1).performClick();
        // Idling commits the page switch started by the click before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment(screen, POIWebViewFragment.class).isVisible());
        assertEquals(Color.parseColor("#C62828"), titleColor(screen, 1));
        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment(screen, VideoFragment.class).getView()).getChildAt(1);
        // "0:00 / 0:02" is position over the 2000 ms duration that Host sets.
        assertEquals("[PAUSE, 0:00 / 0:02]", Host.texts(bar).toString());
        assertEquals(Color.parseColor("#263238"), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.parseColor("#ECEFF1"), ((TextView) bar.getChildAt(2)).getCurrentTextColor());
        assertEquals(180, ((ViewGroup) bar.getParent()).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void moreThanThreeTabsScrollAndSwipe() throws Exception {
        ViewControllerDescription tabs = MainApp.appSessionList.get(1).appStructure.getViewControllerDescription(1);
        // Changes this description in place to list four children, so the activity opened next
        // builds four tabs.
        tabs.description.put("default_view_controllers", Arrays.asList(3, 2, 3, 2));
        Activity activity = open(tabs);
        // With four tabs, each tab's width is WRAP_CONTENT, so the strip scrolls instead of
        // sharing its width.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tab(activity, 0).getLayoutParams().width);
        swipe(activity);
        assertTrue(fragment(activity, POIWebViewFragment.class).isVisible());
        // Here the same swipe does change page: tab 1 becomes selected.
        assertTrue(tab(activity, 1).isSelected());
    }

    @Test
    public void videoForcedSizeNeedsBothSides() throws Exception {
        ViewControllerDescription viewController = StructureManager.getVideoViewController(screen, "Film", "video.mp4");
        // Only the width is given; the assertion below requires it to be ignored, so the video's
        // first child keeps MATCH_PARENT width.
        viewController.description.put("video_width", 320);
        ViewGroup video = (ViewGroup) fragment(open(viewController), VideoFragment.class).getView();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void poiPageFillsTheTemplateAndPlaysItsAudio() throws Exception {
        // The HTML last loaded with a base URL into the POI web view, that is, the filled
        // template.
        String html = shadowOf((WebView) screen.findViewById(R.id.poi_web_view)).getLastLoadDataWithBaseURL().data;
        for (String part : new String[]{"<h1>The statue</h1><h2>Marble, 1850</h2><p>A marble statue.</p>", "alt=\"Front\"", "src=\"poi1b_XL.jpg\" alt=\"Back\"",
                "The sculptor <audio controls src=\"poi1_extra.mp3\">", "carved in 1850"})
            assertTrue(part, html.contains(part));
        assertFalse(html.contains("display:none"));

        screen.findViewById(R.id.btn_sound).performClick();
        // After one second of the two-second track, the remaining time must read "-0:01".
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("-0:01", ((TextView) screen.findViewById(R.id.time_remaining)).getText().toString());

        Activity vase = tap("poi://2");
        // POI 2's page must not contain "display:inherit", and its background audio control must
        // be GONE.
        assertFalse(shadowOf((WebView) vase.findViewById(R.id.poi_web_view)).getLastLoadDataWithBaseURL().data.contains("display:inherit"));
        assertEquals(View.GONE, vase.findViewById(R.id.background_audio).getVisibility());
    }

    /**
     * Calls the first screen's POI page handler as a tapped link would, then builds the activity
     * it started; if it started none, Host.open throws.
     */
    private Activity tap(String url) throws Exception {
        fragment(screen, POIWebViewFragment.class).onUrlCall(url);
        return Host.open(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Checks the new screen's title text and the exact class of its container fragment, then
     * returns that fragment for further checks.
     */
    private Fragment assertTap(String url, String title, Class<?> fragment) throws Exception {
        Activity activity = tap(url);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(fragment, activity.getFragmentManager().findFragmentById(R.id.container).getClass());
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        assertTap(MainApp.appSessionList.get(1).assetManager.getBaseUrl() + "video.mp4", "Statue", VideoFragment.class);
        assertTap("player://launch_video", "The statue", VideoFragment.class);
        assertEquals("map.png", assertTap("player://launch_map", "The statue", MapFragment.class).getView().getContentDescription());
        assertTap("player://launch_more", "The vase", POIWebViewFragment.class);
        assertTap("poi://2", "The vase", POIWebViewFragment.class);
        // An outside https link must open a web view screen that loads that same URL.
        assertEquals("https://www.example.org/", shadowOf((WebView) assertTap("https://www.example.org/", "Statue", WebViewFragment.class).getView()).getLastLoadedUrl());

        Activity transcript = tap("player://launch_transcript");
        assertEquals("The statue", transcript.getTitle());
        assertEquals("The statue was carved in 1850.", Host.texts(transcript.findViewById(android.R.id.content)).get(0).trim());

        View image = tap("player://launch_slideshow").findViewById(R.id.background);
        assertEquals("Front", image.getContentDescription());
        // A click must move the slideshow from the "Front" image to the "Back" image.
        image.performClick();
        assertEquals("Back", image.getContentDescription());

        // A POI link whose id is not a number must start no activity.
        fragment(screen, POIWebViewFragment.class).onUrlCall("poi://two");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
