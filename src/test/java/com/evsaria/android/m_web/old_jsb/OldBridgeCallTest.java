/*
 * Registers four old-style handler classes by name in JsMethodRegistry, opens BrowserActivity on a
 * page and sends messages through the activity's old bridge. Each answer is read as the params of
 * the last sent message. The calls run in a fixed order: appInfo, a select-then-read product round
 * trip, an unknown name, and finally close, which finishes the activity. Registration happens
 * before the activity is built.
 */
package com.evsaria.android.m_web.old_jsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ies.web.jsbridge.IESJsBridge;
import com.evsaria.android.m_web.old_jsb.common.AppInfoHandler;
import com.evsaria.android.m_web.old_jsb.common.CloseHandler;
import com.evsaria.android.m_web.old_jsb.common.product.GetSelectedProductHandler;
import com.evsaria.android.m_web.old_jsb.common.product.SelectProductHandler;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.web.jsbridge.JsMethodRegistry;
import com.evsaria.android.webui.BrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Old-style (ToutiaoJSBridge) calls from a page reach their handlers and are answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldBridgeCallTest {

    /**
     * Returns __params of the newest sent message; if nothing has been sent, get(-1) throws.
     */
    private static JSONObject lastParams(IESJsBridge bridge) throws Exception {
        List<JSONObject> sent = bridge.getSentMessages();
        return sent.get(sent.size() - 1).getJSONObject("__params");
    }

    @Test
    public void appInfoProductAndCloseAreAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        JsMethodRegistry registry = JsMethodRegistry.getInstance();
        // Handlers are registered as classes, not instances, under the func names the page sends.
        registry.register("appInfo", AppInfoHandler.class);
        registry.register("close", CloseHandler.class);
        registry.register("onSelectProduct", SelectProductHandler.class);
        registry.register("onGetSelectedProduct", GetSelectedProductHandler.class);
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", "https://main-app.example/");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        IESJsBridge bridge = activity.getBrowserFragment().getOldBridge();

        assertTrue(bridge.handleMessage("{\"func\":\"appInfo\",\"__callback_id\":\"1\",\"params\":{}}"));
        assertEquals("android", lastParams(bridge).getString("device_platform"));

        bridge.handleMessage("{\"func\":\"onGetSelectedProduct\",\"__callback_id\":\"2\",\"params\":{}}");
        // Before any product is selected, the read answers with code 0.
        assertEquals(0, lastParams(bridge).getInt("code"));
        // Selects the product with id 7; the next read must return that product object.
        bridge.handleMessage("{\"func\":\"onSelectProduct\",\"__callback_id\":\"3\",\"params\":{\"product\":{\"id\":7}}}");
        bridge.handleMessage("{\"func\":\"onGetSelectedProduct\",\"__callback_id\":\"4\",\"params\":{}}");
        assertEquals(7, lastParams(bridge).getJSONObject("product").getInt("id"));

        // An unregistered name makes handleMessage return false, but an answer is still sent,
        // carrying code -2.
        assertFalse(bridge.handleMessage("{\"func\":\"noSuch\",\"__callback_id\":\"5\",\"params\":{}}"));
        assertEquals(-2, lastParams(bridge).getInt("code"));

        // close comes last because it finishes the activity.
        bridge.handleMessage("{\"func\":\"close\",\"__callback_id\":\"6\",\"params\":{}}");
        assertTrue(activity.isFinishing());
    }
}
