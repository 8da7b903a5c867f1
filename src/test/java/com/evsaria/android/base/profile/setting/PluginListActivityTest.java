package com.evsaria.android.base.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 9: //settings/plugin_list opens the plugin list (no Mira plugin installed here); back from it as the task's root opens the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginListActivityTest {

    @Test
    public void routeOpensTheListAndBackFromTheRootOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        SmartRouter.init(app);
        SmartRouter.configRouter("bds");
        SmartRouter.buildRoute(app, "//settings/plugin_list").open();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginListActivity.class.getName(), started.getComponent().getClassName());

        PluginListActivity activity = Robolectric.buildActivity(PluginListActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.profile_setting_lv_plugin);
        assertEquals(0, list.getAdapter().getCount());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
