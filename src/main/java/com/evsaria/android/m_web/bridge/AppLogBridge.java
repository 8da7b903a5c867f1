/*
 * Lets a web page record an analytics event: the page's event name and parameter object go
 * unchanged to the app log service, and the page's callback is told whether the input was usable.
 */
package com.evsaria.android.m_web.bridge;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.social.base.applog.AppLogService;

import org.json.JSONObject;

public class AppLogBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.sendLog")
    public void sendLog(
            @BridgeContext IBridgeContext iBridgeContext,
            @BridgeParam("eventName") String eventName,
            @BridgeParam("params") JSONObject params) {
        if (PatchProxy.proxy(new Object[]{iBridgeContext, eventName, params}, this, changeQuickRedirect, false, 18037).isSupported) {
            return;
        }
        // An empty name or a missing params object is rejected with an error callback before
        // anything is logged.
        if (TextUtils.isEmpty(eventName) || params == null) {
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
            return;
        }
        if (AppLogService.get() != null) {
            AppLogService.get().onEventV3(eventName, params);
        }
        // Success is reported even when no log service is available and nothing was recorded.
        iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
    }
}
