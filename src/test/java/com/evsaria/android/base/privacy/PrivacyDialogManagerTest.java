/*
 * Drives the privacy consent flow on the main screen under Robolectric. setUp writes
 * clean-install, unconfirmed state into the privacy preferences, turns basic-functions mode off
 * and registers a freshly built activity with MainActivityTracker. Each test then asks the manager
 * to show its pending dialog and clicks one of its two buttons, found by its text. A listener
 * added before the dialog counts how often confirmation is announced, which tells agreeing (count
 * 1, helper reports agreed) apart from choosing basic functions (count stays 0). tearDown
 * unregisters the activity after each test.
 */
package com.evsaria.android.base.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsaria.android.test.ViewSearch;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaria.android.base.lifecycle.MainActivityTracker;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** On a clean install the main screen shows the privacy dialog; agreeing lets the waiting work go on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogManagerTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        // commit writes synchronously, unlike apply, so the helper reads clean-install true and
        // confirmed false before anything else runs.
        SharedPreferencesUtil.getSharedPreferences("privacy_dialog").edit()
                .putBoolean("privacy_dialog_clean_install", true).putBoolean("privacy_dialog_confirmed", false).commit();
        // Turns basic-functions mode off first, so the second test's isBasicFuncUsed check
        // reflects its own click and not earlier state.
        PrivacyDialogHelper.INSTANCE.disableBasicFunc();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registers the activity as the main screen on which showPendingDialog is expected to open
        // the dialog.
        MainActivityTracker.INSTANCE.register(activity);
    }

    @After
    public void tearDown() {
        MainActivityTracker.INSTANCE.unregister();
    }

    @Test
    public void agreeingConfirmsAndReleasesTheWaitingListener() {
        AtomicInteger released = new AtomicInteger();
        PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(released::incrementAndGet);
        // Precondition from setUp's preferences: a clean install that is not yet confirmed means
        // the dialog is due.
        assertTrue(PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog());

        PrivacyDialogManager.INSTANCE.showPendingDialog();
        // ShadowDialog keeps the most recently shown dialog, so this is the one showPendingDialog
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(PrivacyDialogManager.INSTANCE.isDialogShowing());

        // Searches the dialog's whole view tree for the agree button's label and clicks it.
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        // Runs the main-thread work the click posted, so the listener and the dismissal have run
        // before the asserts.
        ShadowLooper.idleMainLooper();

        // Exactly one call: a single confirmation releases the waiting listener once.
        assertEquals(1, released.get());
        assertFalse(PrivacyDialogManager.INSTANCE.isDialogShowing());
        assertFalse(PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog());
        assertTrue(PrivacyDialogHelper.INSTANCE.isUserAgreedOnce());
    }

    @Test
    public void basicFunctionsKeepTheListenerWaiting() {
        AtomicInteger released = new AtomicInteger();
        PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(released::incrementAndGet);

        PrivacyDialogManager.INSTANCE.showPendingDialog();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仅使用基本功能").performClick();
        ShadowLooper.idleMainLooper();

        // Choosing basic functions closes the dialog but is not a confirmation, so the listener is
        // still waiting.
        assertEquals(0, released.get());
        assertTrue(PrivacyDialogHelper.INSTANCE.isBasicFuncUsed());
        assertFalse(PrivacyDialogManager.INSTANCE.isDialogShowing());
    }

    /**
     * Wraps ViewSearch.findText so a missing label fails with the text named instead of a
     * NullPointerException at performClick.
     */
    private static View findText(View view, String text) {
        View found = ViewSearch.findText(view, text);
        if (found == null) {
            throw new AssertionError("no view with text " + text);
        }
        return found;
    }
}
