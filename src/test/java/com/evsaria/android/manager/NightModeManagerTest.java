/*
 * Turns the local night-mode setting on and makes NightModeManager read it by writing its static
 * field. It then applies night mode to a plain activity and checks that the decor view gains the
 * overlay view stored under its tag. The overlay is checked only after a global layout is
 * dispatched and the main looper idled. After each test the setting is turned off and read again,
 * so the static value does not carry into other tests.
 */
package com.evsaria.android.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.android.basebusiness.R;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Night mode: with the local night-mode setting on, an activity gets the dimming overlay after its next layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NightModeManagerTest {

    /**
     * NightModeManager reads the setting once a process, when first used (ForegroundMonitor, at the
     * first Activity): each test reads it again as a new process would.
     */
    private static void readTheSettingAsANewProcess() {
        // Copies the setting's value, or its default, into the private static field localNightMode
        // by reflection, so renaming that field breaks this helper.
        ReflectionHelpers.setStaticField(NightModeManager.class, "localNightMode", SettingService.getInstance()
                .getValue(SettingKeyValues.KEYS_LOCAL_NIGHT_MODE, SettingKeyValues.DEF_LOCAL_NIGHT_MODE));
    }

    @After
    public void nightModeOff() {
        // The order matters: false must be stored before the reread, or the static field would
        // keep true.
        SettingService.getInstance().setValue(SettingKeyValues.KEYS_LOCAL_NIGHT_MODE, false);
        readTheSettingAsANewProcess();
    }

    @Test
    public void nightModeCoversTheActivityWithTheOverlay() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        SettingService.getInstance().setValue(SettingKeyValues.KEYS_LOCAL_NIGHT_MODE, true);
        readTheSettingAsANewProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        NightModeManager.INSTANCE.applyNightMode(activity);
        // Under the test runner the layout callback does not fire here on its own, so it is fired
        // by hand before the looper is idled.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();

        // The overlay is found through the decor's tag and must also be a child of the decor, not
        // merely created.
        View overlay = (View) decor.getTag(R.id.tag_night_view);
        assertNotNull(overlay);
        assertTrue(decor.indexOfChild(overlay) >= 0);
    }
}
