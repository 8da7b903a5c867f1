package com.evsaria.android.m_moneyreward;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.m_moneyreward.view.WelfareDailySignInDialogActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.superb.m_ad.initializer.ExcitingInitializer;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.excitingvideo.ExcitingVideoActivity;
import com.ss.android.excitingvideo.sdk.InnerVideoAd;

import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Rewarded video for coins: the ad service shows the (placeholder) ad, it is watched, the task pays coins. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoCoinsTest {

    @Before
    public void setUp() throws Exception {
        MoneyTestSupport.startServer(RuntimeEnvironment.getApplication());
        LocalApiTestSupport.signIn();
    }

    @After
    public void tearDown() {
        ContextSupplier.setTopActivity(null);
    }

    private long gold() throws Exception {
        return new JSONObject(NetworkSender.doGetForLite(NetworkConstants.API_HOST_WITH_HTTPS
                + "luckycat/bds/v1/wallet/info", null, null)).getJSONObject("data").getLong("gold");
    }

    /**
     * Signed in on the daily sign-in dialog, the dialog offers the rewarded video (the server's sign-in task
     * carries it and its rit); the video watched, the dialog closes and the video task pays its coins too.
     */
    @Test
    public void theSignInDialogsRewardVideoGrantsTheVideoTaskCoins() throws Exception {
        LocalApiTestSupport.start(RuntimeEnvironment.getApplication()); // a new day's data: not signed in today
        // the ad SDK is up, as AdService starts it
        TTVfSdk.init(RuntimeEnvironment.getApplication(), new TTVfConfig.Builder().appId("test").build());
        TTVfSdk.start(null);
        MoneyTestSupport.loadWelfareEntrance();
        long before = gold();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoneyRewardService.INSTANCE.showDailySignInDialog("task_page", host, null);
        ActivityController<WelfareDailySignInDialogActivity> dialog =
                Robolectric.buildActivity(WelfareDailySignInDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ContextSupplier.setTopActivity(dialog.get());
        TextView button = dialog.get().findViewById(R.id.acquire_reward_btn);
        button.performClick();
        await(() -> "看视频得20金币".contentEquals(button.getText()));
        button.performClick();
        await(() -> dialog.get().isFinishing());
        assertEquals(before + 10 + 20, gold());
        dialog.pause().stop().destroy();
    }

    @Test
    @Config(application = Application.class)
    public void inHouseRewardVideoFromTheServerGrantsCoinsOnceWatched() throws Exception {
        // the server's settings (its bds_ad_settings pick the in-house ads) as the settings fetch applies them;
        // the start sets up the in-house ad SDK
        Application app = RuntimeEnvironment.getApplication();
        SettingService.getInstance().applyServerSettings(new JSONObject(MoneyTestSupport.startServer(app).store()
                .settings().getAsJsonObject("settings").toString()), null);
        ExcitingInitializer.INSTANCE.init();
        long before = gold();

        AtomicReference<Boolean> rewarded = new AtomicReference<>();
        MoneyRewardService.INSTANCE.acquireRewardVideo("test_rit", (isClose, all) -> rewarded.set(isClose));
        AtomicReference<Intent> page = new AtomicReference<>();
        await(() -> page.get() != null || page.compareAndSet(null, shadowOf(app).getNextStartedActivity()) && page.get() != null);
        assertEquals(970001, InnerVideoAd.inst().getVideoAd(MoneyRewardService.KEY_SHORT_PLAY_LISTENER, "").getId());
        ActivityController<ExcitingVideoActivity> activity =
                Robolectric.buildActivity(ExcitingVideoActivity.class, page.get()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        activity.get().onBackPressed();
        await(() -> rewarded.get() != null);
        assertTrue(rewarded.get());
        assertEquals(before + 20, gold());
        activity.pause().stop().destroy();
    }

    /** With the server out of reach the in-house rewarded video's request fails: the user is told there is no ad. */
    @Test
    @Config(application = Application.class)
    public void inHouseRewardVideoWithoutTheServerSaysThereIsNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalApiServer server = LocalApiTestSupport.start(app);
        SettingService.getInstance().applyServerSettings(new JSONObject(server.store()
                .settings().getAsJsonObject("settings").toString()), null);
        ExcitingInitializer.INSTANCE.init();
        server.stop();
        try {
            AtomicReference<Boolean> rewarded = new AtomicReference<>();
            MoneyRewardService.INSTANCE.acquireRewardVideo("test_rit", (isClose, all) -> rewarded.set(isClose));
            await(() -> rewarded.get() != null);
            assertFalse(rewarded.get());
            // the toast is posted to the main thread just before the answer comes from the request's thread
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("暂无广告返回，请稍候再试", ShadowToast.getTextOfLatestToast());
        } finally {
            LocalApiTestSupport.freshServer();
        }
    }
}
