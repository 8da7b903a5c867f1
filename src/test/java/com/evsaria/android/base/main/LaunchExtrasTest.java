package com.evsaria.android.base.main;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.base.push.JumpSchemaActivity;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;
import com.evsaria.superb.i_feedui.api.IFeedTabContainer;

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

import java.time.Duration;

/**
 * A bds:// link opened through the app's link entry (JumpSchemaActivity) brings up
 * the main screen on the tab it names; a link to the open main screen picks the home channel
 * (channel_id) and opens the drama (shortplay_url).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchExtrasTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        MoneyTestSupport.loadWelfareEntrance();
    }

    @After
    public void tearDown() {
        server.stop();
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
    }

    /** The Intent the app's link entry (JumpSchemaActivity) starts for a link, through the router. */
    private Intent openLink(String link) {
        Robolectric.buildActivity(JumpSchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void bdsLinkOpensTheMainScreenOnTheNamedTab() {
        Intent opened = openLink("bds://main/home?tab=mine");
        // a phone has been up far longer than the tab bar's 300 ms click guard; Robolectric's clock starts at 100 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals("mine", BottomTabManager.getInstance().getCurrentTabTag());
    }

    @Test
    public void linkToTheOpenMainScreenPicksTheChannelAndOpensTheDrama() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        IFeedTabContainer home = (IFeedTabContainer) BottomTabManager.getInstance().getCurrentFragment();
        // the channels come from the server once the drama SDK is up; the default (first) is shown
        await(() -> ServiceManager.getService(IShortPlayService.class).isInited() && home.getCurrentPrimaryListId() == 1, 100);

        String drama = Uri.encode("bds://shortplay/detail?shortplay_id=42&index=3");
        main.newIntent(openLink("bds://channel?channel_id=10005&shortplay_url=" + drama));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10005, home.getCurrentPrimaryListId());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DramaDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
