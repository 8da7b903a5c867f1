package com.evsaria.android.m_moneyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.i_moneyreward.IMoneyRewardService;
import com.evsaria.android.m_moneyreward.view.WelfareFragment;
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

/**
 * Issue 7 job 1 from the main screen: once the reward service's entrance answer has turned the
 * feature on with a welfare scheme, MainActivity builds the welfare tab and choosing it shows the
 * welfare page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WelfareTabStartTest {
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
    public void theWelfareTabOpensTheWelfarePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        IMoneyRewardService service = ServiceManager.getService(IMoneyRewardService.class);
        // what the start runs once its delay has passed and the user id is ready
        MoneyTestSupport.loadWelfareEntrance();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        BottomTabManager tabs = BottomTabManager.getInstance();
        assertTrue(tabs.getTabTags().contains("welfare"));

        // what a tap on the tab does
        tabs.setCurrentTab("welfare");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("welfare", tabs.getCurrentTabTag());
        WelfareFragment page = (WelfareFragment) tabs.getCurrentFragment();
        assertEquals(server.baseUrl() + "luckycat/bds/v1/page/welfare", page.getPageUrl());
    }
}
