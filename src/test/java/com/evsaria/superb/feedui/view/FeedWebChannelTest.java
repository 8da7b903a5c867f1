/*
 * Drives the real main activity against the local API server and checks a web channel of the home
 * tab from the user's side. The helper launches the app, taps the tab labelled 活动 and waits for a
 * resumed FeedWebFragment whose WebView has loaded a URL. Each test then checks one thing about
 * that fragment: the URL it loaded, the answer its JS bridge gives the page, or how console
 * messages from the page switch the channel pager's swipe handling. setUp starts the server before
 * any activity exists. tearDown ends the activity before it resets the bottom-tab singleton and
 * stops the server, so the next test starts from fresh process-wide state.
 */
package com.evsaria.superb.feedui.view;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.js.spec.c;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.superb.feedui.R;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * A web channel of the home tab (view_type 1 in the category answer): tapping its tab shows a
 * FeedWebFragment that loads the channel's page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedWebChannelTest {
    /**
     * Started in setUp for each test and stopped last in tearDown.
     */
    private LocalApiServer server;
    /**
     * Set only inside openEventsChannel, so it stays null when a test stops before launching;
     * tearDown checks for that.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy in that order, so its lifecycle ends
        // before the next test builds another.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // BottomTabManager is reached through getInstance, so its state is shared by the process;
        // resetting it keeps this test's tab choice out of the next launch.
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    @Test
    public void webChannelTabLoadsItsPage() throws Exception {
        FeedWebFragment page = openEventsChannel();
        // Robolectric's shadow WebView records the last URL given to loadUrl; openEventsChannel
        // has already waited until it is non-null.
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        // the sec-link check sends an outside page through its redirect page
        String url = "https://pages.example/feed/events";
        // If the loaded URL starts with the channel URL it is compared as is; otherwise the
        // channel URL is read back from the redirect page's target query parameter, and both paths
        // must give the same value.
        assertEquals(url, loaded.startsWith(url) ? loaded : Uri.parse(loaded).getQueryParameter("target"));
    }

    /** The channel's page asks the app which channel is shown (app.currentChannelId) and gets its own id. */
    @Test
    public void webChannelPageReadsTheShownChannel() throws Exception {
        FeedWebFragment page = openEventsChannel();
        // Hands the bridge a JSON message as the page at the channel URL would send it: func names
        // the call, __callback_id tags the reply and params is an empty object.
        c call = JsBridgeManager.handleMessage(page.getWebView(), "https://pages.example/feed/events",
                "{\"func\":\"app.currentChannelId\",\"__callback_id\":\"cb1\",\"params\":{}}");
        // Only the first result is read, because the message makes a single call.
        BridgeResult result = call.getResults().get(0);
        assertEquals(BridgeResult.CODE_SUCCESS, result.getCode());
        // 70 is the events channel's id, so the page gets back the id of the channel that is
        // showing.
        assertEquals(70, result.getData().getInt("channelId"));
    }

    /** The page logs "disable_swipe" to keep sideways drags for itself, "enable_swipe" to give them back to the channel pager. */
    @Test
    public void webChannelPageTogglesChannelSwipes() throws Exception {
        FeedWebFragment page = openEventsChannel();
        // The WebChromeClient the fragment installed; calling its onConsoleMessage directly
        // delivers what the page would log without running any script.
        WebChromeClient chrome = shadowOf(page.getWebView()).getWebChromeClient();
        // The pager belongs to the parent fragment's view, so the WebView's fragment reaches it
        // through getParentFragment.
        View pager = page.getParentFragment().getView().findViewById(R.id.view_pager);
        chrome.onConsoleMessage(new ConsoleMessage("disable_swipe", "", 1, ConsoleMessage.MessageLevel.LOG));
        // A down event at (10, 10) that returns false means the pager declined the gesture and
        // left sideways drags to the page.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        chrome.onConsoleMessage(new ConsoleMessage("enable_swipe", "", 1, ConsoleMessage.MessageLevel.LOG));
        // After enable_swipe the same down event returns true, so the pager takes drags again.
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * Launches MainActivity with the package's launcher intent, taps the 活动 tab, then waits until
     * a resumed FeedWebFragment has a WebView with a loaded URL and returns that fragment.
     */
    private FeedWebFragment openEventsChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The looper is paused, so main-thread work queued while the application started runs
        // here, before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible; the
        // controller is kept in the field for tearDown.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        View root = main.get().getWindow().getDecorView();
        // The tab label comes from the category answer, so the test waits for it to appear before
        // searching for the view.
        await(() -> findText(root, "活动") != null, 100);
        View tab = findText(root, "活动");
        // The label view is inside the tab, so the loop climbs to the first clickable ancestor,
        // which is the view that takes the tap.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // A one-element array lets the lambda pass the found fragment out, because a lambda can
        // only capture effectively final locals.
        FeedWebFragment[] page = new FeedWebFragment[1];
        // Each poll searches the fragment tree again, because the fragment and its WebView can
        // appear on a later pass than the tab switch.
        await(() -> (page[0] = find(main.get().getSupportFragmentManager())) != null
                && page[0].getWebView() != null
                && shadowOf(page[0].getWebView()).getLastLoadedUrl() != null, 100);
        return page[0];
    }

    /**
     * Depth-first search of the fragment tree. A resumed FeedWebFragment at this level is returned
     * at once; any other fragment is passed over and its children are searched in order. Returns
     * null when nothing matches.
     */
    private static FeedWebFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FeedWebFragment && f.isResumed()) {
                return (FeedWebFragment) f;
            }
            FeedWebFragment child = find(f.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
