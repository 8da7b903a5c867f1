package com.evsaria.superb.feedui.view;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** The read history (//user/my_readhistory, from the Mine tab): the posts the user browsed, from the history feed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadHistoryActivityTest {
    private LocalApiServer server;
    private ActivityController<ReadHistoryActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void routeOpensTheBrowsedPosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        server.store().browse(server.store().getCurrentUserId(), "[9003]");
        shadowOf(Looper.getMainLooper()).idle();
        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//user/my_readhistory").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadHistoryActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(ReadHistoryActivity.class, intent).setup();
        View root = page.get().getWindow().getDecorView();
        await(() -> findText(root, "Sunrise over the north pier") != null, 100);
        assertNull("only browsed posts", findText(root, "The cat that opens doors"));
    }
}
