package com.evsaria.android.m_web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.d;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.js.spec.c;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.webui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Calls from a page in BrowserActivity reach the registered bridge modules, grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBridgeCallTest {
    private static final String PAGE = "https://main-app.example/page";
    private BrowserActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        d.a.a(new StorageBridge());
        d.a.a(new ViewCloseModule());
        d.a.a(new NetworkStateBridge());
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", PAGE);
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        webView = activity.getBrowserFragment().getWebView();
    }

    private BridgeResult call(String url, String func, String params) {
        c context = JsBridgeManager.handleMessage(webView, url,
                "{\"func\":\"" + func + "\",\"__callback_id\":\"cb1\",\"params\":" + params + "}");
        return context.getResults().get(0);
    }

    @Test
    public void storageKeepsWhatThePageStores() {
        assertEquals(1, call(PAGE, "app.setStorage", "{\"key\":\"k\",\"data\":\"v1\"}").getCode());
        BridgeResult read = call(PAGE, "app.getStorage", "{\"key\":\"k\"}");
        assertEquals(1, read.getCode());
        assertTrue(read.getData().toString().contains("v1"));
    }

    @Test
    public void appInfoAndNavigation() {
        assertEquals(1, call(PAGE, "app.getNetworkState", "{}").getCode());
        assertEquals(1, call(PAGE, "view.close", "{}").getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownMethodsAndPagesOutsideTheWhitelistAreRefused() {
        assertEquals(BridgeResult.CODE_NOT_FOUND, call(PAGE, "app.noSuchMethod", "{}").getCode());
        assertEquals(BridgeResult.CODE_NO_PRIVILEGE, call("file:///sdcard/x.html", "app.getStorage", "{\"key\":\"k\"}").getCode());
    }
}
