package com.evsaria.android.base.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.router.SmartRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BrandJumpActivity opens the route in its open_schema extra, then finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrandJumpActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The router is initialised and given its scheme before each test, so both tests see it
        // configured before any route resolves.
        SmartRouter.init(app);
        SmartRouter.configRouter("bds");
    }

    @Test
    public void opensTheSchemaAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandJumpActivity.class)
                .putExtra("open_schema", "bds://settings/plugin_list");
        // Only create() runs, so both the jump and the finish must happen during onCreate.
        BrandJumpActivity activity = Robolectric.buildActivity(BrandJumpActivity.class, intent).create().get();
        // getNextStartedActivity consumes the queued intent; its class name shows the route mapped
        // to a concrete page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evsaria.android.base.profile.setting.PluginListActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutASchemaItOnlyFinishes() {
        // Built without an intent extra; a null next started activity shows nothing was launched.
        BrandJumpActivity activity = Robolectric.buildActivity(BrandJumpActivity.class).create().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
