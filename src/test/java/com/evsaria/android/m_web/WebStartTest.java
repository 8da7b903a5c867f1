/*
 * Runs with the manifest's own Application, since no @Config replaces it, so the app's start tasks
 * are in place for each test. PAUSED looper mode means posted main-thread work runs only when the
 * test idles the main looper, which is why every test idles once first. Each test opens a page
 * through WebPageBuilder, takes the started intent from the shadow application and builds
 * BrowserActivity from it. The first test drives the old bridge with appInfo and pay and reads the
 * last sent message. The other two drive the new bridge through JsBridgeManager with an explicit
 * page URL: one checks a storage round trip, the other a refused call from another host.
 */
package com.evsaria.android.m_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ies.web.jsbridge.IESJsBridge;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.i_web.WebPageBuilder;
import com.evsaria.android.webui.BrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * From the start (the manifest's Application and its launch tasks): IWebService is the web
 * part's WebService with its host depends set, WebPageBuilder.open() shows the page in
 * BrowserActivity, and old-style calls from that page reach the handlers the start registered.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebStartTest {

    @Test
    public void pageOpenedFromTheStartAnswersItsBridgeCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the tasks the start posted to the paused main looper before the service is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(WebService.INSTANCE, ServiceManager.getService(IWebService.class));

        // Robolectric records the intent that open() starts instead of launching it, so the test
        // builds the activity itself from that recorded intent.
        WebPageBuilder.create(app, "https://main-app.example/task").withTitle("Tasks").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The title given to withTitle travels in the intent and is read only after setup and an
        // idle of the looper.
        assertEquals("Tasks", activity.getTitleView().getText().toString());

        IESJsBridge bridge = activity.getBrowserFragment().getOldBridge();
        // handleMessage returns true when the func has a handler; the answer itself is then read
        // from the last sent message.
        assertTrue(bridge.handleMessage("{\"func\":\"appInfo\",\"__callback_id\":\"1\",\"params\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> sent = bridge.getSentMessages();
        assertEquals("android", sent.get(sent.size() - 1).getJSONObject("__params").getString("device_platform"));

        // The start handed the wallet's pay flow to the web service: an order it cannot pay answers unpaid (0).
        bridge.handleMessage("{\"func\":\"pay\",\"__callback_id\":\"2\",\"params\":{\"data\":{\"data\":{\"trade_info\":{\"way\":1}}}}}");
        // The looper is idled before the sent messages are read again, so a pay answer posted to
        // the main thread is included.
        shadowOf(Looper.getMainLooper()).idle();
        sent = bridge.getSentMessages();
        assertEquals(0, sent.get(sent.size() - 1).getJSONObject("__params").getInt("code"));
    }

    @Test
    public void newStyleBridgeCallFromThePageReachesItsModule() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        WebPageBuilder.create(app, "https://main-app.example/task").open();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The new bridge is addressed by the WebView together with the URL passed with each
        // message, not by the activity.
        android.webkit.WebView web = activity.getBrowserFragment().getWebView();

        // Stores v1 under key k; this call's own result is not checked, because the getStorage
        // that follows proves it.
        JsBridgeManager.handleMessage(web, "https://main-app.example/task",
                "{\"func\":\"app.setStorage\",\"__callback_id\":\"1\",\"params\":{\"key\":\"k\",\"data\":\"v1\"}}");
        List<BridgeResult> got = JsBridgeManager.handleMessage(web, "https://main-app.example/task",
                "{\"func\":\"app.getStorage\",\"__callback_id\":\"2\",\"params\":{\"key\":\"k\"}}").getResults();
        // The first result carries both the code and the data object that holds the stored value.
        assertEquals(BridgeResult.CODE_SUCCESS, got.get(0).getCode());
        assertEquals("v1", got.get(0).getData().optString("value"));
    }

    @Test
    public void protectedBridgeCallFromAnUnlistedHostIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        WebPageBuilder.create(app, "https://main-app.example/task").open();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = activity.getBrowserFragment().getWebView();

        // app.getStorage is "protected" in the generated index (BridgeIndex_m_web): the auth chain rules on the page's host.
        List<BridgeResult> got = JsBridgeManager.handleMessage(web, "https://unlisted-host.test/page",
                "{\"func\":\"app.getStorage\",\"__callback_id\":\"1\",\"params\":{\"key\":\"k\"}}").getResults();
        // The WebView was loaded from main-app.example, yet the call is refused: the URL passed
        // with the message decides the privilege.
        assertEquals(BridgeResult.CODE_NO_PRIVILEGE, got.get(0).getCode());
    }
}
