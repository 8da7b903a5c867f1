package com.evsaria.android.m_push;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.push.b_2;
import com.evsaria.android.base.R;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.i_push.IPushService;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.safemode.TestSafeModeApplication;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;
import com.ss.android.socialbase.launcher.core.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start registers and starts the push module (init_push) and the push UI
 * (init_push_ui); outside basic-function mode push starts with the device's ids, and the push SDK
 * takes the app's identity from the app's push configuration.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushStartTest {

    @Test
    public void startInitsPushAndPushStartsWithTheDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = Launcher.get(app);
        assertTrue("init_push_ui", launcher.isCompleted(R.string.init_push_ui));
        assertTrue("init_push", launcher.isCompleted(R.string.init_push));
        assertSame(PushService.INSTANCE, ServiceManager.getService(IPushService.class));
        // Push is on outside basic-function mode: start reaches the push SDK with the device's ids.
        PushService.INSTANCE.start("d-1", "i-1", "c-1", null);
        assertEquals("d-1", b_2.a().getStartParams().get("device_id"));
        // The push SDK took the app's identity from the app's push configuration (BDPushConfiguration).
        assertEquals(AppConfig.getAID(), b_2.a().getBaseConfiguration().appInfo.getAid());
        assertEquals(AppConfig.getChannel(), b_2.a().getBaseConfiguration().appInfo.getChannel());

    }

    /**
     * On a clean install the notification permission is asked for once the user agrees to the privacy terms; the
     * answer is waited for while the system's prompt is up, and a grant is kept.
     */
    @Test
    @Config(application = TestSafeModeApplication.CleanInstall.class)
    public void permissionAskedAfterThePrivacyAgreementWaitsForTheUsersAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);

        // the privacy dialog's "agree": the system's notification prompt shows
        PrivacyDialogHelper.INSTANCE.confirmPrivacy();
        PrivacyDialogHelper.INSTANCE.notifyPrivacyConfirmed();
        assertFalse(SharedPreferencesUtil.getBoolean("pref_m_push", "PREF_KEY_REQUEST_NOTIFICATION_PERMISSION", false));

        // a moment later the user allows notifications in the prompt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(SharedPreferencesUtil.getBoolean("pref_m_push", "PREF_KEY_REQUEST_NOTIFICATION_PERMISSION", false));
        assertTrue(SharedPreferencesUtil.getLong("bds_notification", "push_dialog_last_show_time", 0) > 0);
    }
}
