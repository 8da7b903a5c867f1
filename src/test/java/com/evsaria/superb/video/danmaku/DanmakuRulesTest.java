/*
 * Two tests cover the rules danmaku rely on. The first turns feed danmaku on in settings and
 * builds a display scene that allows showing and sending. It then flips the user's switch through
 * the danmaku service, checking which answers follow the switch and what the local server's switch
 * endpoint holds. The second loads two feed cells from the local server and checks DanmakuFilter
 * against each cell, with and without the immersive setting. Settings are written through
 * SettingService under the danmaku settings group before any check reads them.
 */
package com.evsaria.superb.video.danmaku;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_danmaku.IDanmakuService;
import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.module.feed.repo.network.FeedNetworkClient;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.DanmakuSettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localapi.LocalApiServer;

/** The rules danmaku rest on: the user's on/off switch, and which feed cells show danmaku. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DanmakuRulesTest {

    @Test
    public void theUsersSwitchGatesFeedDanmakuAndInputAndOnlyTheUsersChangeIsUploaded() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        LocalApiServer server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        IDanmakuService service = ServiceManager.getService(IDanmakuService.class);
        // Feed danmaku is enabled first, so the user's switch is the only thing that can turn the
        // checks below off.
        SettingService.getInstance().setValue("feed_danmaku_enable", true, SettingKeyValues.KEY_DANMAKU_SETTINGS);
        DanmakuDisplayScene scene = new DanmakuDisplayScene();
        scene.setCanShowDanmaku(true);
        scene.setCanSendDanmaku(true);
        assertTrue(service.canShowDanmakuFeedList(scene));
        assertTrue(service.canShowDanmakuInput(scene));

        // The second argument is true here and false in the later call. Only this change ever
        // shows up on the server, so that argument decides whether the change is uploaded.
        service.setDanmakuEnableByUser(false, true);
        assertFalse(service.isDanmakuEnableByUser(scene));
        assertFalse(service.canShowDanmakuFeedList(scene));
        assertFalse(service.canShowDanmakuInput(scene));
        // the switch button stays, so the user can turn danmaku back on
        assertTrue(service.canShowDanmakuControllerFeedList(scene));
        // The helper still reads Boolean.TRUE after the user turned danmaku off. The comparison
        // uses the boxed value the getter returns.
        assertEquals(Boolean.TRUE, DanmakuSettingsHelper.INSTANCE.getUserDanmuSwitch());
        // Polled rather than read once, because the upload may land after the setter returns.
        await(() -> serverSwitch(server).contains("\"enable\":false"));

        service.setDanmakuEnableByUser(true, false);
        assertTrue(service.isDanmakuEnableByUser(scene));
        // Read once, right away: the server still holds false after the switch is turned back on
        // locally, because this change was not sent.
        assertTrue(serverSwitch(server).contains("\"enable\":false"));
    }

    @Test
    public void onlyVideosThatAllowDanmakuShowThemAndTheImmersiveFeedNeedsItsSetting() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        // Cell 9001 allows danmaku and cell 9003 does not, as the two false-mode checks below
        // show.
        AbsFeedCell allowed = FeedNetworkClient.INSTANCE.requestFeedCell(1, 9001L, -1L).getData();
        AbsFeedCell plain = FeedNetworkClient.INSTANCE.requestFeedCell(1, 9003L, -1L).getData();

        assertTrue(DanmakuFilter.INSTANCE.canShow(allowed, false));
        assertFalse(DanmakuFilter.INSTANCE.canShow(plain, false));
        // The immersive-mode checks, with a second argument of true, follow this setting. Setting
        // it to false and then true flips the answer for the same allowed cell.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_DANMAKU_IMMERSIVE_ENABLE, false, SettingKeyValues.KEY_DANMAKU_SETTINGS);
        assertFalse(DanmakuFilter.INSTANCE.canShow(allowed, true));
        SettingService.getInstance().setValue(SettingKeyValues.KEY_DANMAKU_IMMERSIVE_ENABLE, true, SettingKeyValues.KEY_DANMAKU_SETTINGS);
        assertTrue(DanmakuFilter.INSTANCE.canShow(allowed, true));
    }

    /**
     * Reads the server's current switch JSON. An IOException becomes an AssertionError carrying
     * the cause, so callers, including the polled lambda, need not handle a checked exception.
     */
    private static String serverSwitch(LocalApiServer server) {
        try (InputStream in = new URL(server.baseUrl() + "bds/danmaku/switch/").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
