/*
 * Builds the push trampoline activity from a launch intent carrying open_url and id extras and
 * checks that creating it alone both finishes it and starts the activity the URL routes to. The
 * looper is paused, so queued main-thread work runs only when the test idles it.
 */
package com.evsaria.android.base.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OPPO push trampoline opens the push's schema through the router and closes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OppoJumpSchemaActivityTest {

    @Test
    public void opensThePushSchemaAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the tasks queued while the application started, before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        // The action is the package name plus .launch; open_url holds the schema the router
        // resolves.
        Intent push = new Intent(app.getPackageName() + ".launch")
                .putExtra("open_url", "bds://settings/plugin_list")
                .putExtra("id", "42");
        // Only create runs, so the routing and the finish both happen within onCreate.
        OppoJumpSchemaActivity activity = Robolectric.buildActivity(OppoJumpSchemaActivity.class, push).create().get();

        assertTrue(activity.isFinishing());
        assertEquals("com.evsaria.android.base.profile.setting.PluginListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
