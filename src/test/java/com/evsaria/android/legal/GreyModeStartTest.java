/*
 * Sets grey mode status 2 and lists PluginListActivity among the grey pages in the settings
 * service, opens that page through its route and checks that its decor view has a hardware layer,
 * the sign this test takes for black-and-white rendering. The method marked both @Before and
 * @After resets two static fields of GreyModeManager by reflection, so the values written in the
 * test are read fresh and nothing cached here leaks into later tests.
 */
package com.evsaria.android.legal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.profile.setting.PluginListActivity;
import com.evsaria.android.social.base.settings.SettingService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

/** With grey mode set for a page (status 2), that page opens in black and white. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GreyModeStartTest {

    /** The grey settings are read once a process: each test starts as a new process would. */
    @Before
    @After
    public void forgetTheGreySettings() {
        // Both fields are reset; leaving either one could let a value read earlier in the same JVM
        // decide the result.
        ReflectionHelpers.setStaticField(GreyModeManager.class, "cachedStatus", -1);
        ReflectionHelpers.setStaticField(GreyModeManager.class, "greyActivityNames", null);
    }

    @Test
    public void listedPageOpensGrey() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the start's queued tasks before the settings are written, so the values set next
        // are the last ones written.
        shadowOf(Looper.getMainLooper()).idle();
        GreyConfigSettingKeys keys = GreyConfigSettingKeys.INSTANCE;
        // Status and the page list are both stored under the same grey config key.
        SettingService.getInstance().setValue(keys.getSTATUS(), 2, keys.getBDS_GREY_CONFIG());
        // The grey page list is a JSON array of activity class names.
        SettingService.getInstance().setValue(keys.getGREY_ACTIVITIES(),
                new JSONArray().put(PluginListActivity.class.getName()), keys.getBDS_GREY_CONFIG());

        SmartRouter.buildRoute(app, "//settings/plugin_list").open();
        Intent started = shadowOf(app).getNextStartedActivity();
        PluginListActivity page = Robolectric.buildActivity(PluginListActivity.class, started).setup().get();
        // A hardware layer on the decor view is what this test checks as proof the grey filter was
        // applied.
        assertEquals(View.LAYER_TYPE_HARDWARE, page.getWindow().getDecorView().getLayerType());
    }
}
