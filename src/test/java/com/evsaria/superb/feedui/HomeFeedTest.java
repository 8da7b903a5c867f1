package com.evsaria.superb.feedui;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.superb.feedui.view.tabv2.FeedTabFragmentV2;
import com.evsaria.superb.i_feedui.IFeedUIService;

import java.lang.ref.WeakReference;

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
 * The home tab: its channels come from the category request to the API (推荐, 短剧), and the
 * shown channel's page lists the cells of its feed (bds/feed/stream) once the page is shown, below
 * the channel strip. A closed feed tab is let go, not kept to reload channels on a later privacy
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFeedTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    @Test
    public void channelsComeFromTheServerAndThePageShowsItsCells() throws Exception {
        assumeTrue(ServiceManager.getService(IFeedUIService.class) != null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        View root = main.get().getWindow().getDecorView();
        await(() -> findText(root, "推荐") != null && findText(root, "短剧") != null
                && findText(root, "The cat that opens doors") != null, 100);

        // the list starts right below the channel strip, so its first cell isn't hidden under it
        shadowOf(Looper.getMainLooper()).idle();
        View list = findText(root, "The cat that opens doors");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        View tabStrip = root.findViewById(com.evsaria.superb.feedui.R.id.tab_container);
        int[] listAt = new int[2];
        int[] stripAt = new int[2];
        list.getLocationInWindow(listAt);
        tabStrip.getLocationInWindow(stripAt);
        assertEquals(stripAt[1] + tabStrip.getHeight(), listAt[1]);
    }

    @Test
    public void aClosedFeedTabIsNotKeptForALaterPrivacyConfirmation() throws Exception {
        assumeTrue(ServiceManager.getService(IFeedUIService.class) != null);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WeakReference<Fragment> feedTab = openAndCloseFeedTab(host.get());
        // answers still on their way hold the tab's callbacks until they arrive
        await(() -> {
            System.gc();
            return feedTab.get() == null;
        });
    }

    private static WeakReference<Fragment> openAndCloseFeedTab(FragmentActivity host) {
        Fragment tab = new FeedTabFragmentV2();
        // a tab in the background, as the home tab is under another bottom tab: its channel shows no guide
        tab.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.getView());
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        return new WeakReference<>(tab);
    }
}
