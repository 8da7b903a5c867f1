/*
 * Exercises the teenager entry and exit screen without a server. The manager is asked to enter or
 * leave the mode from a host activity, the recorded intent is checked to open
 * TeenagerEntranceAndExitActivity, and the screen is built from it. Passwords are then typed and
 * confirmed through the screen's own view ids. The steps run in one order on the shared manager: a
 * short password, a valid one, three wrong exit passwords that lock exit, and finally a cleared
 * lock followed by the right password.
 */
package com.evsaria.superb.m_teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.superb.m_teenager.helper.TeenagerModeManager;
import com.evsaria.superb.m_teenager.view.TeenagerEntranceAndExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Teenager mode from the settings entry: a password turns it on; leaving takes that password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenagerModeTest {

    /**
     * Takes the next intent the host started, checks that it targets the entry and exit screen,
     * and builds the screen from it, so the intent's extras decide the mode.
     */
    private static TeenagerEntranceAndExitActivity open(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TeenagerEntranceAndExitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TeenagerEntranceAndExitActivity.class, intent).setup().get();
    }

    /**
     * Types into the password field and presses confirm; it does not wait, so the result is
     * checked right after the call.
     */
    private static void submit(TeenagerEntranceAndExitActivity screen, String password) {
        ((EditText) screen.findViewById(TeenagerEntranceAndExitActivity.R_ID_PASSWORD)).setText(password);
        screen.findViewById(TeenagerEntranceAndExitActivity.R_ID_CONFIRM).performClick();
    }

    @Test
    public void passwordTurnsModeOnAndWrongPasswordsLockExit() {
        // ContextSupplier receives the application before the manager is used.
        ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts with the mode off; the test needs no earlier test to have left it on.
        assertFalse(TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());

        TeenagerModeManager.INSTANCE.enterTeenagerMode(host, "settings");
        TeenagerEntranceAndExitActivity enter = open(host);
        submit(enter, "12");
        assertFalse("a password shorter than 4 is refused", TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());
        // The same screen is reused, because the refused try leaves it open for a second
        // submission.
        submit(enter, "2468");
        assertTrue(TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());
        // A valid password also finishes the entry screen.
        assertTrue(enter.isFinishing());

        TeenagerModeManager.INSTANCE.exitTeenagerMode(host, "settings");
        TeenagerEntranceAndExitActivity exit = open(host);
        // Three wrong tries with 0000 start the lock, and getRemainingLockSeconds then reports
        // time left.
        for (int i = 0; i < 3; i++) {
            submit(exit, "0000");
        }
        assertTrue(TeenagerModeManager.INSTANCE.getRemainingLockSeconds() > 0);
        // While the lock lasts, even the right password is refused.
        submit(exit, "2468");
        assertTrue("locked after three wrong tries", TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());

        // Clearing the error count lifts the lock without waiting, so the same password now turns
        // the mode off.
        TeenagerModeManager.INSTANCE.clearPasswordErrors();
        submit(exit, "2468");
        assertFalse(TeenagerModeManager.INSTANCE.isTeenagerModeEnabled());
    }
}
