/*
 * Waits for the app's Launcher to report the init_upload task complete after start-up. Each turn
 * drains the paused main looper and then sleeps 20 ms, so work posted to the main thread runs and
 * other threads get time.
 */
package com.evsaria.android.base.init;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.base.R;
import com.ss.android.socialbase.launcher.core.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start enqueues init_upload, so an upload no longer waits out its bound for it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadInitTaskTest {

    @Test
    public void startCompletesInitUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = Launcher.get(app);
        // Stops as soon as the task completes. After 100 turns, about two seconds of sleeping, the
        // assertion below fails instead of the test hanging.
        for (int i = 0; i < 100 && !launcher.isCompleted(R.string.init_upload); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("init_upload", launcher.isCompleted(R.string.init_upload));
    }
}
