/*
 * Robolectric tests of how the app reads settings and local storage. Each test first gives
 * ContextSupplier the Robolectric application. The first test has SettingService merge a server
 * payload, with two groups, over a value set locally, then reads both through
 * DanmakuSettingsHelper. The second saves a value with trySaveSetting and parses it back from its
 * preferences. It then reads a number stored as text, and does a SharedPreferencesUtil round trip.
 */
package com.evsaria.android.social.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DanmakuSettingsHelper;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings and local storage as the app reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingServiceTest {
    private Application app;

    /**
     * Runs before every test and registers the Robolectric application as both the application and
     * the application context in ContextSupplier.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
    }

    @Test
    public void serverSettingsFillGroupsButNeverOverwriteLocalOnes() throws Exception {
        SettingService settings = SettingService.getInstance();
        // The local value is true and the payload below sends false for the same key and group;
        // the assertion expects TRUE, so the server's value must not replace the local one.
        settings.setValue("user_change_danmu_switch", true, "__local__bds_danmaku_settings");

        settings.applyServerSettings(new JSONObject()
                .put("bds_lite_url_config", new JSONObject().put("user_privacy", "https://pages.example/privacy"))
                .put("__local__bds_danmaku_settings", new JSONObject().put("user_change_danmu_switch", false)), null);

        assertEquals("https://pages.example/privacy", DanmakuSettingsHelper.INSTANCE.getUserPrivacyUrl());
        assertEquals(Boolean.TRUE, DanmakuSettingsHelper.INSTANCE.getUserDanmuSwitch());
    }

    @Test
    public void savedValuesAreReadBackFromStorage() throws Exception {
        SettingService.getInstance().setValue("bds_calibrated_server_time", 1700000000000L);
        SettingService.getInstance().trySaveSetting(app);
        // trySaveSetting writes the values as one JSON string under SP_KEY in preferences SP_NAME;
        // the "{}" fallback makes a missing save fail at getLong instead of at parsing.
        JSONObject stored = new JSONObject(app.getSharedPreferences(SettingService.SP_NAME, 0)
                .getString(SettingService.SP_KEY, "{}"));
        assertEquals(1700000000000L, stored.getLong("bds_calibrated_server_time"));
        // a number stored as text is read back as the default's type
        SettingService.getInstance().setValue("enable_applog_oaid_wait", "300", "bds_settings");
        // The default 200L picks the type: the stored text "300" comes back as the Long 300, not
        // as the default.
        assertEquals(Long.valueOf(300L), SettingService.getInstance().getValue("enable_applog_oaid_wait", 200L, "bds_settings"));

        SharedPreferencesUtil.putInt("local_feed_repo", "default_channel", 7);
        assertEquals(7, SharedPreferencesUtil.getInt("local_feed_repo", "default_channel", 0));
        // contains checks that the key is in the named preferences file itself, beyond what getInt
        // returned.
        assertTrue(SharedPreferencesUtil.getSharedPreferences("local_feed_repo").contains("default_channel"));
    }
}
