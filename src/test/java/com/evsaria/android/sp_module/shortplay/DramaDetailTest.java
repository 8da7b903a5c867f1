/*
 * A Robolectric test that starts the drama SDK, calls openDramaDetail from a plain host activity,
 * and checks the chain that follows. The intent the host starts is used to build
 * DramaDetailActivity, whose fl_container must then hold the SDK's detail fragment. Each test gets
 * its own DramaApiTestServer, which is stopped afterwards.
 */
package com.evsaria.android.sp_module.shortplay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The app starts the drama SDK; openDramaDetail then opens the detail page with the SDK's detail widget. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaDetailTest {
    private DramaApiTestServer server;

    /**
     * The server is built before startSdk, so the app's API host already names it when the SDK
     * starts.
     */
    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openDramaDetailShowsTheDetailWidgetOnceTheSdkStarted() throws Exception {
        // startSdk returns only once the service reports it is inited.
        IShortPlayService service = DramaApiTestServer.startSdk();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        service.openDramaDetail(host, new ShortDetailConfig(42, 3, "push", 1, null, "", "", "", 0, 0, false, 0, 0));
        // Idling runs the queued main-looper work, so the started intent is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);

        DramaDetailActivity detail = Robolectric.buildActivity(DramaDetailActivity.class, started).setup().get();
        // Idling again lets the detail page's queued work run before the container is checked for
        // its fragment.
        ShadowLooper.idleMainLooper();
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.fl_container));
    }
}
