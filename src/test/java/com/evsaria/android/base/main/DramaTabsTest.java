package com.evsaria.android.base.main;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Issue 9, jobs 2 and 5 from the main screen: the home feed's drama channel; the watch history from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DramaTabsTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;
    private ActivityController<HistoryActivity> history;

    @After
    public void tearDown() {
        server.stop();
        if (history != null) {
            history.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
    }

    private View open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        MoneyTestSupport.loadWelfareEntrance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return main.get().getWindow().getDecorView();
    }

    @Test
    public void theDramaChannelListsTheDramas() throws Exception {
        View root = open();
        await(() -> findText(root, "Dramas") != null, 100);
        View tab = findText(root, "Dramas");
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        await(() -> findText(root, "Office Pranksters") != null, 100);
    }

    @Test
    public void theMineTabsHistoryRowOpensTheWatchHistory() throws Exception {
        open();
        BottomTabManager.getInstance().setCurrentTab("mine");
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(400)); // the row takes one tap per 300 ms
        main.get().findViewById(R.id.rl_my_profile_history).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
        history = Robolectric.buildActivity(HistoryActivity.class, started).setup();
        View page = history.get().getWindow().getDecorView();
        await(() -> findText(page, "Night Train 404") != null && findText(page, "The Lighthouse Letters") != null, 100);
    }
}
