package com.evsaria.android.start;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.i_mine.IMineService;
import com.evsaria.android.i_moneyreward.IMoneyRewardService;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;
import com.evsaria.android.safemode.SafeModeApplication;
import com.evsaria.superb.i_feedui.IFeedUIService;
import com.ss.android.socialbase.launcher.core.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App start and main screen: the manifest's Application runs its launch tasks (the
 * router among them, after the route interceptor), and the launcher MainActivity opens with the
 * bottom tabs of the default setting (home, favorite, welfare, mine) whose services are registered
 * (home: the feed UI service).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // close the main screen: a live one left registered makes the next test's MainActivity finish itself
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void manifestApplicationRunsTheStartTasks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getClass().getName(), app instanceof SafeModeApplication);
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = Launcher.get(app);
        assertTrue("init_plugin_router_interceptor", launcher.isCompleted(R.string.init_plugin_router_interceptor));
        assertTrue("init_router", launcher.isCompleted(R.string.init_router));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher activity", launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void mainActivityOpensWithTheBottomTabs() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = main.get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        if (ServiceManager.getService(IFeedUIService.class) != null) {
            expected.add("home");
        }
        expected.add("favorite");
        IMoneyRewardService money = ServiceManager.getService(IMoneyRewardService.class);
        if (money != null && money.getWelfareTabJumpBundle() != null) {
            expected.add("welfare");
        }
        if (ServiceManager.getService(IMineService.class) != null) {
            expected.add("mine");
        }
        BottomTabManager tabs = BottomTabManager.getInstance();
        assertEquals(new HashSet<>(expected), new HashSet<>(tabs.getTabTags()));
        // the first tab of the setting's order is the one shown
        assertEquals(expected.get(0), tabs.getCurrentTabTag());
        Fragment shown = tabs.getCurrentFragment();
        assertNotNull("first tab's fragment", shown);
        assertTrue(shown.isAdded());
        assertTrue(!activity.isFinishing());
    }

    /**
     * On a clean install: the privacy dialog shows over the main screen; "同意" closes it and lets the start
     * work waiting for it go on (the home feed's first list), and the next start shows no dialog.
     */
    @Test
    @Config(application = TestSafeModeApplication.CleanInstall.class)
    public void aCleanInstallsPrivacyDialogLetsTheStartGoOnOnceAgreed() throws Exception {
        View root = startMainOnACleanInstall();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertFalse(dialog.isShowing());
        LocalApiTestSupport.await(() -> findText(root, FEED_CELL) != null);

        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private static final String FEED_CELL = "The cat that opens doors";

    private static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The main screen of a clean install, its privacy dialog shown (a second after the screen shows). */
    private View startMainOnACleanInstall() {
        shadowOf(Looper.getMainLooper()).idle();
        main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return main.get().getWindow().getDecorView();
    }
}
