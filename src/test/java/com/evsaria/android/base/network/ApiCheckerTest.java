package com.evsaria.android.base.network;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;
import com.evsaria.android.shell.network.ApiCheckerRegistry;
import com.evsaria.android.social.base.settings.SettingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Supplier;

/**
 * API checks: with checking on in the server's settings, kept by an earlier run, the start installs the checkers on
 * the network client, and the update check it sends is checked against CheckVersionChecker's required params.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiCheckerTest.CachedApiCheckApplication.class)
public class ApiCheckerTest {

    /** The app as started after a run whose settings fetch kept the server's settings (bds_enable_api_check on). */
    public static class CachedApiCheckApplication extends TestSafeModeApplication {
        @Override
        public void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            try {
                SettingService.getInstance().applyServerSettings(new JSONObject(
                        LocalApiTestSupport.freshServer().store().settings().getAsJsonObject("settings").toString()), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void theStartsUpdateCheckIsCheckedAndItsMissingParamReported() throws Exception {
        assertTrue(ApiCheckerRegistry.INSTANCE.isApiCheckEnabled());
        Supplier<ShadowLog.LogItem> report = () -> ShadowLog.getLogsForTag("ApiCheck").stream()
                .filter(item -> item.msg.startsWith("api_request_check failed") && item.msg.contains("/check_version/v6/"))
                .findFirst().orElse(null);
        await(() -> report.get() != null, 100);
        assertTrue(report.get().msg, report.get().msg.contains("param: [manifest_version_code] is not exist"));
    }
}
