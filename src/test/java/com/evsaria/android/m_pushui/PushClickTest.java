/*
 * Sends a notification click through IPushUIService and follows what starts. The click must start
 * an implicit intent whose action is the package name plus ".launch". The manifest must resolve
 * that intent to JumpSchemaActivity. Created from that intent, the jump activity must start the
 * activity named by the push's schema.
 */
package com.evsaria.android.m_pushui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.push.PushBody;
import com.evsaria.android.base.push.JumpSchemaActivity;
import com.evsaria.android.i_push.IPushUIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A clicked push opens JumpSchemaActivity, which opens the push's schema. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushClickTest {

    @Test
    public void clickedPushOpensItsSchemaThroughJumpSchemaActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Pending main-looper work runs before the push UI service is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        IPushUIService pushUI = ServiceManager.getService(IPushUIService.class);
        assertNotNull(pushUI);

        // The application is passed as the context, so the started intent is recorded on the
        // application's shadow.
        pushUI.onClickNotPassThroughNotification(app, 1, new PushBody(42, "bds://settings/plugin_list"));
        Intent jump = shadowOf(app).getNextStartedActivity();
        // The intent names no component. It is matched by action, so resolveActivity is what
        // proves the manifest routes it.
        assertEquals(app.getPackageName() + ".launch", jump.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(jump, 0);
        assertEquals(JumpSchemaActivity.class.getName(), target.activityInfo.name);

        // it finishes in onCreate, so Android never resumes it
        JumpSchemaActivity activity = Robolectric.buildActivity(JumpSchemaActivity.class, jump).create().get();
        // Lets the jump activity's posted work run, so its start of the target is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.evsaria.android.base.profile.setting.PluginListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
