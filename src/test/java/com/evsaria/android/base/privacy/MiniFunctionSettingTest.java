/*
 * Takes the basic-function setting page through one on-then-off cycle in Robolectric, with a
 * paused main looper. The page is reached through SmartRouter; the started intent is captured and
 * built into the activity. Each click on the switch is then checked against PrivacyDialogHelper's
 * mode and PrivacyDialogManager's dialog state.
 */
package com.evsaria.android.base.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.R;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.test.ViewSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The basic-function setting (//minimum_function): its switch turns the basic-function mode on;
 * turning it off asks for the privacy consent and keeps the mode until the user agrees. Stopping
 * the page goes through ActivityPreDrawHook, which runs the base onStop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiniFunctionSettingTest {

    @Test
    public void switchEntersBasicModeAndLeavingAsksForConsent() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Starts from a known state with the mode off, so the switch must read unchecked.
        PrivacyDialogHelper.INSTANCE.disableBasicFunc();
        // Only the route is opened here; Robolectric records the started activity instead of
        // launching it.
        SmartRouter.buildRoute(app, "//minimum_function").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniFunctionSettingActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MiniFunctionSettingActivity> controller =
                Robolectric.buildActivity(MiniFunctionSettingActivity.class, intent).setup();
        Switch basicFunc = controller.get().findViewById(R.id.mini_function_switch);
        assertFalse(basicFunc.isChecked());

        basicFunc.performClick();
        assertTrue(PrivacyDialogHelper.INSTANCE.isBasicFuncUsed());

        // The second click is checked three ways: the switch is still checked, the mode is still
        // on and the consent dialog is showing.
        basicFunc.performClick();
        assertTrue(basicFunc.isChecked());
        assertTrue(PrivacyDialogHelper.INSTANCE.isBasicFuncUsed());
        assertTrue(PrivacyDialogManager.INSTANCE.isDialogShowing());

        // Agreeing in the dialog leaves the mode, and the switch follows.
        ViewSearch.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        // Runs what the agree tap posted to the paused looper before the mode and the switch are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrivacyDialogHelper.INSTANCE.isBasicFuncUsed());
        assertFalse(basicFunc.isChecked());

        controller.pause().stop().destroy();
    }
}
