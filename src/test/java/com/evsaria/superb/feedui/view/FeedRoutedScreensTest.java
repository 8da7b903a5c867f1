/*
 * Opens feed screens through SmartRouter routes against a local API server started for each test.
 * setUp starts the server, idles the main looper so the launch work runs, and then initialises the
 * router. open() fires a route, takes the started intent from the shadow application, checks its
 * target class and builds that activity. The controller is kept so tearDown can close the page
 * before it stops the server. One test opens a titled web feed list. The other signs in, records
 * one browsed post and expects only that post in the read history.
 */
package com.evsaria.superb.feedui.view;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.network.LocalApiTestSupport;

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

/** The feed's routed screens, opened by their routes as web pages and the Mine tab open them, over the local API. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedRoutedScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalApiServer server;
    /**
     * Set by open(); it stays null if a test fails before opening a page, which tearDown checks.
     */
    private ActivityController<? extends Activity> page;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(app);
        // the app's launch tasks (the feed service's init among them) run once the main thread idles
        shadowOf(Looper.getMainLooper()).idle();
        // Initialised after the idle, once the launch tasks have run.
        SmartRouter.init(app);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Returns the decor view that the tests search for text.
     */
    private View open(SmartRouterCall route, Class<? extends Activity> screen) {
        route.open();
        // getNextStartedActivity returns null if the route started nothing, so the next line then
        // fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(screen, intent).setup();
        return page.get().getWindow().getDecorView();
    }

    /**
     * Lets each test pass its route call as a lambda.
     */
    private interface SmartRouterCall {
        void open();
    }

    @Test
    public void webFeedListRouteOpensTheTitledListWithItsCells() throws Exception {
        View root = open(() -> SmartRouter.buildRoute(app, "//web/feed_list").withParam("bundle_primary_list_id", 1)
                .withParam("bundle_list_name", "feed").withParam("title", "Cats").open(), WebFeedListActivity.class);
        await(() -> findText(root, "Cats") != null && findText(root, "The cat that opens doors") != null, 100);
    }

    @Test
    public void readHistoryRouteListsOnlyTheBrowsedPosts() throws Exception {
        LocalApiTestSupport.signIn();
        // Records only post 9003 as browsed for user 1001, so one title must appear and the cat
        // post must not.
        server.store().browse(1001, "[9003]");
        View root = open(() -> SmartRouter.buildRoute(app, "//user/my_readhistory").open(), ReadHistoryActivity.class);
        await(() -> findText(root, "Sunrise over the north pier") != null, 100);
        // Checked after the await, so the list has loaded before the absence is asserted.
        assertNull(findText(root, "The cat that opens doors"));
    }
}
