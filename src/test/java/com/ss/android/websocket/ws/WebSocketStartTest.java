package com.ss.android.websocket.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsaria.android.safemode.TestSafeModeApplication;
import com.ss.android.websocket.internal.WebSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The socket library at the start (AppInitializer's init_websocket): the start sets it up and starts its
 * service with no request in it (the message service's open request comes after; see MessageSocketTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebSocketStartTest.NewProcessApplication.class)
public class WebSocketStartTest {

    @Test
    public void theStartStartsTheSocketService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WebSocketInst.inst);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("WebSocketService started", started);
        } while (!WebSocketService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(0, started.getIntExtra(WebSocketInst.KEY_TYPE, 0));
    }

    /** As in a new process, the socket library is not set up yet when the app starts. */
    public static class NewProcessApplication extends TestSafeModeApplication {
        @Override
        public void attachBaseContext(Context base) {
            ReflectionHelpers.setStaticField(WebSocketInst.class, "sInit", false);
            ReflectionHelpers.setStaticField(WebSocketInst.class, "inst", null);
            super.attachBaseContext(base);
        }
    }
}
