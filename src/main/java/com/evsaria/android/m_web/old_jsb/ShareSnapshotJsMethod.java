/*
 * Lets the page share a snapshot of its own web view. attach keeps the bridge's WebView, and call
 * passes it with the application context to the share service. attach therefore has to run first,
 * or call passes null. call never writes into the respond object.
 */
package com.evsaria.android.m_web.old_jsb;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge.IESJsBridge;
import com.bytedance.ies.web.jsbridge.JsMsg;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.web.bridge.BridgeMethod2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareSnapshotJsMethod implements BridgeMethod2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WebView webView;

    @Override
    public void attach(WeakReference<Context> context, IESJsBridge jsBridge) {
        // When the proxy reports the call as supported, attach returns before the web view is
        // stored, so a later call would pass null.
        if (PatchProxy.proxy(new Object[]{context, jsBridge}, this, changeQuickRedirect, false, 18151).isSupported) {
            return;
        }
        webView = jsBridge.getWebView();
    }

    @Override
    public void call(JsMsg msg, JSONObject respond) throws Exception {
        if (PatchProxy.proxy(new Object[]{msg, respond}, this, changeQuickRedirect, false, 18150).isSupported) {
            return;
        }
        IBaseShareService baseShareService = ServiceManager.getService(IBaseShareService.class);
        // If no share service is registered, the call does nothing and writes no failure into
        // respond.
        if (baseShareService != null) {
            baseShareService.shareSnapShot(ContextSupplier.INSTANCE.getApplicationContext(), webView);
        }
    }
}
