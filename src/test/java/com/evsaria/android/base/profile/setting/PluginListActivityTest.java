/*
 * Checks the plugin list screen end to end: the router, initialised with the bds scheme, turns the
 * path into an intent, Robolectric starts PluginListActivity from that intent, and the list's
 * adapter is asked for its single row. Pressing back on that activity, which is the only one in
 * its task here, must finish it and start MainActivity.
 */
package com.evsaria.android.base.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** //settings/plugin_list opens the plugin list (the live plugin that the app carries); back from it as the task's root opens the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginListActivityTest {

    @Test
    public void routeOpensTheListAndBackFromTheRootOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        SmartRouter.init(app);
        SmartRouter.configRouter("bds");
        SmartRouter.buildRoute(app, "//settings/plugin_list").open();
        // open only records the start on the application's shadow; the activity itself is built
        // from that intent by hand next.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginListActivity.class.getName(), started.getComponent().getClassName());

        PluginListActivity activity = Robolectric.buildActivity(PluginListActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.profile_setting_lv_plugin);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the real row TextViews are
        // read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.evsaria.android.m_live_saas", ((TextView) row.findViewById(R.id.profile_setting_tv_plugin_package_name)).getText().toString());
        // The version code is shown as text, so the expected value is the string 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.profile_setting_tv_plugin_version_code)).getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The launcher start is recorded on the finishing activity's shadow, not the
        // application's.
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
