/*
 * One Robolectric test for the drama SDK's history widget, run against a local drama API server
 * with a signed-in SDK. It creates the widget through the SDK factory and attaches it to a
 * FragmentActivity. It then lays out the widget's RecyclerView until rows appear and compares the
 * first two row titles with the server's seeded order.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.core.business.budrama.history.DJXDramaHistoryFragment;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The drama SDK's history widget (DramaHistoryWidgetFactory, DJXDramaHistoryFragment) lists the server's watch history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaHistoryWidgetTest {
    private DramaApiTestServer server;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        // The widget reads the signed-in user's history, so the SDK must be started signed in
        // before the host is built.
        DramaApiTestServer.startSdkSignedIn();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.destroy();
        server.stop();
    }

    @Test
    public void historyWidgetListsTheServersHistory() throws Exception {
        // Asks the SDK factory for the user history page type; the test then requires that the
        // returned object is a DJXDramaHistoryFragment.
        Fragment widget = (Fragment) DjxSdk.factory().createDramaHistory(
                new DJXWidgetDramaHistoryParam(DJXWidgetDramaHistoryParam.PageType.USER_DRAMA_HISTORY_PAGE));
        assertTrue(widget instanceof DJXDramaHistoryFragment);
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
        RecyclerView list = widget.requireView().findViewById(R.id.djx_favorite_video_recycler_view);
        // Each poll measures and lays out the list by hand so loaded rows become child views; the
        // wait ends once at least two rows exist.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 1;
        });
        // Seeded history of user 1001: drama 8003 watched last, then 8001.
        assertEquals("Night Train 404", ((TextView) list.getChildAt(0).findViewById(R.id.djx_history_title)).getText().toString());
        assertEquals("The Lighthouse Letters", ((TextView) list.getChildAt(1).findViewById(R.id.djx_history_title)).getText().toString());
    }
}
