package com.evsaria.android.m_push;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.push.b_2;
import com.evsaria.android.base.R;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.i_push.IPushService;
import com.ss.android.socialbase.launcher.core.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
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
}
