package com.evsaria.android.m_moneyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_moneyreward.IMoneyRewardService;
import com.evsaria.android.m_moneyreward.view.WelfareFragment;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localapi.LocalApiServer;

/** Welfare tab: the reward service turns on from the server's switch and gives the tab its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelfareTabTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());  // live: the entrance is the signed-in user's
    }

    @Test
    public void welfareTabOpensTheWelfarePageFromTheServer() throws Exception {
        IMoneyRewardService service = ServiceManager.getService(IMoneyRewardService.class);
        assertSame(MoneyRewardService.INSTANCE, service);
        service.init();
        MoneyTestSupport.loadWelfareEntrance();
        assertTrue(service.functionEnable());
        Bundle args = service.getWelfareTabJumpBundle();
        String page = server.baseUrl() + "luckycat/bds/v1/page/welfare";
        assertEquals(page, args.getString("bundle_url"));
        assertSame(WelfareFragment.class, service.getTab());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = service.getTab().newInstance();
        tab.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WelfareFragment welfare = (WelfareFragment) tab;
        assertNotNull(welfare.getWebView());
        assertEquals(page, welfare.getPageUrl());
    }
}
