package com.evsaria.android.base.main.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.m_moneyreward.MoneyRewardService;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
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

import java.time.Duration;
import java.util.Arrays;

/**
 * From the main screen: each tab's indicator lies in the window's bottom bar (the welfare tab too, once
 * the server sends its entrance), and a tap on an indicator switches to its tab.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BottomBarTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    /** The app started from its launcher over the local server, then the welfare entrance that the start loads once its delay has passed. */
    private void startWithWelfareEntrance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MoneyTestSupport.loadWelfareEntrance();
    }

    @Test
    public void theTabsLieInTheBottomBarAndATapSwitches() throws Exception {
        startWithWelfareEntrance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a tab takes one tap per 300 ms

        View decor = main.get().getWindow().getDecorView();
        Rect bar = bounds(main.get().findViewById(R.id.superb_bottom_bar_layout));
        assertEquals(decor.getHeight(), bar.bottom);
        BottomTabManager tabs = BottomTabManager.getInstance();
        for (String tag : Arrays.asList("home", "favorite", "welfare", "mine")) {
            Rect tab = bounds(tabs.getIndicatorView(tag));
            assertTrue(tag + " at " + tab + ", bar at " + bar, !tab.isEmpty() && bar.contains(tab));
        }
        tabs.getIndicatorView("mine").performClick();
        assertEquals("mine", tabs.getCurrentTabTag());
    }

    /** A welfare tab that comes with the server's entrance after the start shows the badge of an unclaimed watch task. */
    @Test
    public void aWelfareTabAddedLateShowsTheUnclaimedTaskBadge() throws Exception {
        startWithWelfareEntrance();
        BottomTabManager tabs = BottomTabManager.getInstance();
        LocalApiTestSupport.await(() -> tabs.getIndicatorView("welfare") != null, 100);

        // what the watch-drama task manager reports once a watch task is done but not yet claimed
        MoneyRewardService.INSTANCE.updateUnClaimedWatchDramaTask(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.getIndicatorHolder("welfare").badgeView.getVisibility());
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
