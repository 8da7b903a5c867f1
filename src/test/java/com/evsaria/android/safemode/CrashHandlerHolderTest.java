/*
 * Simulates CRASH_LIMIT starts that each crash inside the launch window, then starts MainActivity
 * from the launcher intent and expects it to finish and open SafeModeActivity. In one test the
 * user confirms entering safe mode; the test then checks that the mode is kept, the trigger is
 * cleared and the process is killed. In the other the user taps just-reboot, after which the crash
 * count must no longer call for safe mode. The looper is paused, so queued work runs only on
 * explicit idle calls.
 */
package com.evsaria.android.safemode;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.superb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** After three starts that crashed right away the launcher start opens the safe-mode page; the user's choice is kept. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrashHandlerHolderTest {

    /** Three starts whose crash within the launch window reached the crash handler, then the launcher start. */
    private SafeModeActivity launcherStartAfterThreeCrashedStarts() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < CrashHandlerHolder.CRASH_LIMIT; i++) {
            CrashHandlerHolder.INSTANCE.markLaunchStart();
            // Each markLaunchStart followed by handleCrash counts as one start that crashed in the
            // launch window, and handleCrash must return false every time.
            assertFalse(CrashHandlerHolder.handler.handleCrash(new IllegalStateException("boom")));
        }
        // Runs any work the crash handling posted to the paused main looper before the launcher
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // MainActivity finishes during create and starts the safe-mode page instead, which
        // getNextStartedActivity then returns.
        assertTrue(Robolectric.buildActivity(MainActivity.class, launch).create().get().isFinishing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeModeActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(SafeModeActivity.class, page).setup().get();
    }

    @Test
    public void enteringSafeModeIsKeptAndRestartsTheApp() {
        SafeModeActivity page = launcherStartAfterThreeCrashedStarts();
        page.findViewById(R.id.enter_safe_mode).performClick();
        // Entering safe mode asks for confirmation in a dialog, and the button showing the
        // platform's OK text confirms it.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(android.R.string.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CrashHandlerHolder.INSTANCE.isInSafeMode(false));
        assertFalse(CrashHandlerHolder.INSTANCE.isSafeModeTriggered());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void justRestartingClearsTheCount() {
        launcherStartAfterThreeCrashedStarts().findViewById(R.id.just_reboot).performClick();
        assertFalse(CrashHandlerHolder.INSTANCE.shouldEnterSafeMode(true));
    }
}
