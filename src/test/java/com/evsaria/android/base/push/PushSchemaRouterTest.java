/*
 * Covers the four results of PushSchemaRouter.openSchema. With an activity the route opens at
 * once. With no context the call returns RESULT_PENDING and nothing starts until
 * setMainReady(true), which then starts the held route from the application. An unknown path gives
 * RESULT_NO_ROUTE and an empty string gives RESULT_EMPTY. setUp sets main readiness back to false
 * because the router is a singleton whose state would otherwise carry from one test to the next.
 */
package com.evsaria.android.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push schema opens its route; without an Activity it waits until the main screen is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSchemaRouterTest {
    private static final String PLUGIN_LIST = "com.evsaria.android.base.profile.setting.PluginListActivity";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        SmartRouter.init(app);
        SmartRouter.configRouter("bds");
        // Starts each test with the main screen not ready, so the pending case is reached.
        PushSchemaRouter.INSTANCE.setMainReady(false);
    }

    @Test
    public void opensTheRouteFromAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int result = PushSchemaRouter.INSTANCE.openSchema(activity, 7L, "bds://settings/plugin_list", null);
        assertEquals(PushSchemaRouter.RESULT_OPENED, result);
        // Opened through the activity, so the start is read from the activity's shadow rather than
        // the application's.
        assertEquals(PLUGIN_LIST, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitsForTheMainScreenWithoutAnActivity() {
        assertEquals(PushSchemaRouter.RESULT_PENDING,
                PushSchemaRouter.INSTANCE.openSchema(null, 7L, "bds://settings/plugin_list", "zlink"));
        // Nothing has started yet: with no context and the main screen not ready, the schema is
        // held.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Setting readiness releases the held schema right away; the next line reads the start
        // without idling the looper.
        PushSchemaRouter.INSTANCE.setMainReady(true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PLUGIN_LIST, started.getComponent().getClassName());
    }

    @Test
    public void unknownSchemaIsNotOpened() {
        assertEquals(PushSchemaRouter.RESULT_NO_ROUTE,
                PushSchemaRouter.INSTANCE.openSchema(app, 7L, "bds://no/such/page", null));
        // An empty string gets its own code, distinct from the unknown-route result above.
        assertEquals(PushSchemaRouter.RESULT_EMPTY, PushSchemaRouter.INSTANCE.openSchema(app, 7L, "", null));
    }
}
