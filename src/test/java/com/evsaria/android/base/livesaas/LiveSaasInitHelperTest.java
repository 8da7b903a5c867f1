package com.evsaria.android.base.livesaas;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.morpheus.a.a;
import com.bytedance.morpheus.d;
import com.evsaria.android.m_live_saas.LiveSaasService;
import com.evsaria.android.network.LocalApiTestSupport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The live plug-in's start: once its plugin is reported installed (a plugin event through
 * MorpheusHelper), LiveSaasInitHelper initialises the live service with the app's depend.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveSaasInitHelperTest {

    @Test
    public void installedLivePluginInitsTheLiveService() throws Exception {
        // The service is a process singleton: a test before this one in the JVM may have initialised it.
        Field initialized = LiveSaasService.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        shadowOf(Looper.getMainLooper()).idle();
        LiveSaasInitHelper.INSTANCE.init();
        // Another plugin's install leaves the live service alone.
        d.a(new a("com.evsaria.android.other", 3, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LiveSaasService.INSTANCE.initComplete());

        // The init task runs on the task pool.
        d.a(new a("com.evsaria.android.m_live_saas", 3, 1));
        LocalApiTestSupport.await(LiveSaasService.INSTANCE::initComplete);
    }
}
