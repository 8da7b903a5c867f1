package com.evsaria.android.base.main;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.djx.model.j;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig;
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings;
import com.evsaria.android.sp_module.shortplay.continueskit.ContinueSkitCache;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * Job 7 of issue 9: a drama watched to episode 3 is offered again when the app next opens: MainActivity's
 * guide (ShortPlayGuideController) shows the continue popup, and tapping it opens the drama at that episode.
 * With the continue threshold set low enough, the start jumps straight into the saved episode instead.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContinueWatchingTest {
    private static final String THRESHOLD = ShortPlaySettings.INSTANCE.getContinueConsumeThresholdKey();
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        SettingService.getInstance().setValue(THRESHOLD, 1000, ShortPlaySettings.INSTANCE.getSettingsGroup());
        server.stop();
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
    }

    /** An earlier visit: episode 3 of drama 8001 played, then the page and the app closed; then the app opens. */
    private void watchEpisode3ThenStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        ShortPlayInitHelper.INSTANCE.init();
        IShortPlayService service = ServiceManager.getService(IShortPlayService.class);
        await(service::isInited);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        service.openDramaDetail(host.get(), new ShortDetailConfig(8001, 3, "push", 1, null, "", "", "", 0, 0, false, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<DramaDetailActivity> detail =
                Robolectric.buildActivity(DramaDetailActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        await(() -> service.queryLocalHistory(8001) == 3);
        detail.pause().stop().destroy();
        host.pause().stop().destroy();

        MoneyTestSupport.loadWelfareEntrance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private void assertOpened(String source) {
        j drama = DramaDetailActivity.Companion.getPendingDrama();
        assertEquals(source, DramaDetailActivity.Companion.getPendingSource());
        assertEquals(8001L, drama.getId());
        assertEquals(3, drama.getEpisode());
    }

    @Test
    public void theDramaLastWatchedIsOfferedAtStartAndOpensAtItsEpisode() throws Exception {
        watchEpisode3ThenStart();
        ViewGroup popup = main.get().findViewById(R.id.continue_popup_container);
        await(() -> popup.getChildCount() > 0);
        assertEquals("The Lighthouse Letters", ((TextView) popup.findViewById(R.id.tv_drama_title)).getText().toString());

        popup.findViewById(R.id.iv_drama_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened("guide_popup");
        assertEquals(0, popup.getChildCount());
    }

    @Test
    public void pastTheContinueThresholdTheStartOpensTheSavedEpisodeOnce() throws Exception {
        SettingService.getInstance().setValue(THRESHOLD, 3, ShortPlaySettings.INSTANCE.getSettingsGroup());
        watchEpisode3ThenStart();
        await(() -> DramaDetailActivity.Companion.getPendingDrama() != null);
        assertOpened("continue");
        assertNull(ContinueSkitCache.INSTANCE.getContinueSkit());
    }
}
