package com.evsaria.superb.feedui.view;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The web feed list page (//web/feed_list, opened from web pages): its title and the list's cells from the feed API. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebFeedListActivityTest {
    private LocalApiServer server;
    private ActivityController<WebFeedListActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void routeOpensTheTitledListWithItsCells() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // the app's launch tasks (the feed service's init among them) run once the main thread idles
        shadowOf(Looper.getMainLooper()).idle();
        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//web/feed_list").withParam("bundle_primary_list_id", 1)
                .withParam("bundle_list_name", "feed").withParam("title", "Cats").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebFeedListActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(WebFeedListActivity.class, intent).setup();
        View root = page.get().getWindow().getDecorView();
        await(() -> findText(root, "Cats") != null && findText(root, "The cat that opens doors") != null, 100);
    }
}
