package com.evsaria.android.m_moneyreward;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_moneyreward.view.WelfareFragment;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.ss.android.token.TTTokenManager;

import org.json.JSONObject;

import localapi.LocalApiServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The welfare tab from the app's start: once the reward service's delay
 * (bds_money_interface_init_delay_time, 5 s) has passed and the drama SDK has the user, the server's
 * entrance adds the welfare tab to the bottom bar; a tap on it loads the welfare page, which the
 * local server answers with the user's coins and tasks (signed out, the device's visitor's), read as
 * the web view reads it: its URL (with the common params) and the web view's cookies.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WelfareTabStartTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        // the server's settings (its host in the web view allowlist and the share-cookie list) as the start's fetch
        // applies them
        SettingService.getInstance().applyServerSettings(
                new JSONObject(server.store().settings().getAsJsonObject("settings").toString()), null);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    /** Starts MainActivity, waits for the welfare tab, taps it; answers the URL the tab's web view loads. */
    private String startAndTapTheWelfareTab() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        BottomTabManager tabs = BottomTabManager.getInstance();
        await(() -> tabs.getIndicatorView("welfare") != null, 100);

        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); // the bar takes one tap per 300 ms
        tabs.getIndicatorView("welfare").performClick();
        await(() -> tabs.getCurrentFragment() instanceof WelfareFragment
                && ((WelfareFragment) tabs.getCurrentFragment()).getWebView() != null
                && shadowOf(((WelfareFragment) tabs.getCurrentFragment()).getWebView()).getLastLoadedUrl() != null);
        return shadowOf(((WelfareFragment) tabs.getCurrentFragment()).getWebView()).getLastLoadedUrl();
    }

    /** The page as the tab's web view asks for it: the loaded URL with the web view's cookies, nothing of the app's client. */
    private static String fetchAsTheWebView(String url) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.header("Cookie", cookies);
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    @Test
    public void theWelfareTabComesAfterTheDelayAndOpensTheUsersWelfarePage() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = startAndTapTheWelfareTab();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "luckycat/bds/v1/page/welfare?") && loaded.contains("device_id="));

        LocalApiTestSupport.signIn(); // from now on the page is the signed-in user's
        String html = fetchAsTheWebView(loaded);
        long coins = new JSONObject(NetworkSender.doGetForLite(server.baseUrl() + "luckycat/bds/v1/wallet/info", null, null))
                .getJSONObject("data").getLong("gold");
        assertTrue(html, coins > 0 && html.contains("金币：" + coins) && html.contains("每日签到：未完成"));

        ServiceManager.getService(IAccountService.class).logout(null); // signed out, the device's visitor's again
        await(() -> TTTokenManager.getXTTToken().isEmpty());
        html = fetchAsTheWebView(loaded);
        assertTrue(html, html.contains("金币：0") && html.contains("每日签到：未完成"));
    }

    /** Signed out from the start, the tab comes all the same; its page is this device's visitor's, with no coins yet. */
    @Test
    public void signedOutTheWelfareTabOpensTheVisitorsPage() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String html = fetchAsTheWebView(startAndTapTheWelfareTab());
        assertTrue(html, html.contains("金币：0") && html.contains("每日签到：未完成"));
    }
}
