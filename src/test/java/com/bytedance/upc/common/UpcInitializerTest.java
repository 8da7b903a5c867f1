/*
 * Initialises UpcInitializer twice with configs on different channels and checks the effects on
 * the shared LogManager debug flag. The first call, on channel local_test, must keep the
 * application as its context, turn debug logging on and make a monitor instance available. The
 * second, on channel store, must turn the same flag off again.
 */
package com.bytedance.upc.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.upc.UpcConfig;
import com.bytedance.upc.common.log.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpcInitializerTest {
    @Test
    public void initializeSetsUpMonitorAndDebugLogForLocalTestChannel() {
        Application app = RuntimeEnvironment.getApplication();
        UpcConfig config = new UpcConfig("http://127.0.0.1:1", "1234", false, false,
                new UpcConfig.ChannelConfig("local_test"));
        UpcInitializer env = new UpcInitializer();
        env.initialize(app, config);

        assertSame(app, env.getContext());
        assertTrue(LogManager.isDebug());
        assertNotNull(SDKMonitorUtils.getInstance("<monitor-app-id>"));

        // A new initializer is used, yet the flag it must clear is the one the first call set,
        // since isDebug() is read statically.
        new UpcInitializer().initialize(app, new UpcConfig("", "1", false, false,
                new UpcConfig.ChannelConfig("store")));
        assertFalse(LogManager.isDebug());
    }
}
