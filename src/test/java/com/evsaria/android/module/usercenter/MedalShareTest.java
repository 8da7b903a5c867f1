/*
 * Opens the browser activity on a page URL and sends its web view a JS bridge message calling
 * app.showMedalShare with medal parameters. It then checks that the latest dialog is a showing
 * MedalShareDialog whose views contain the title and content texts. The application context, image
 * initializer and activity stack callbacks are all set before the activity is built. tearDown
 * walks the activity through pause, stop and destroy.
 */
package com.evsaria.android.module.usercenter;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.bytedance.sdk.bridge.d;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.evsaria.android.m_web.bridge.MedalShareBridge;
import com.evsaria.android.module.usercenter.view.MedalShareDialog;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.webui.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Medal share dialog: a page's app.showMedalShare call shows the medal share dialog over the top activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedalShareTest {
    private ActivityController<BrowserActivity> browser;

    @After
    public void tearDown() {
        // browser is assigned only inside the test, so this teardown needs the test to have built
        // the activity.
        browser.pause().stop().destroy();
    }

    @Test
    public void pageCallShowsTheMedalShareDialog() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        FrescoInitializer.INSTANCE.init(app);
        // Registered before the activity is built, so BrowserActivity's creation is recorded in
        // the stack that the dialog is shown over.
        app.registerActivityLifecycleCallbacks(new ActivityStackManager.StackLifecycleCallbacks());
        d.a.a(new MedalShareBridge());
        String page = "https://main-app.example/medal";
        browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(app, BrowserActivity.class).putExtra("url", page)).setup();

        String params = "{\"from\":1,\"share_url\":\"https://main-app.example/m/7\",\"title\":\"Early Bird\","
                + "\"content\":\"Checked in 7 days\",\"other_desc\":\"Lit today\",\"image_url\":\"https://img.example/m7.png\",\"platforms\":\"\"}";
        // The message has the bridge's JSON shape of func, __callback_id and params, and the first
        // result's code must be 1.
        assertEquals(1, JsBridgeManager.handleMessage(browser.get().getBrowserFragment().getWebView(), page,
                "{\"func\":\"app.showMedalShare\",\"__callback_id\":\"cb1\",\"params\":" + params + "}").getResults().get(0).getCode());

        // ShadowDialog records dialogs as they are shown, so the latest one is the dialog this
        // call just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MedalShareDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Early Bird"));
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Checked in 7 days"));
    }
}
