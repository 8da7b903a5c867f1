/*
 * Shows a system toast with the message sent from JavaScript and marks the response as a success,
 * either at once or after a requested delay. attach stores a weak context, and both the immediate
 * path and the delayed path check it again. If that context has been collected, the call returns
 * quietly and leaves the response untouched. An empty or missing message gets a parameter error
 * and no toast.
 */
package com.evsaria.android.m_web.old_jsb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge.IESJsBridge;
import com.bytedance.ies.web.jsbridge.JsMsg;
import com.evsaria.android.m_web.storage.JsResultSender;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.web.bridge.BridgeMethod2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ToastJsMethod implements BridgeMethod2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文环境对象
     */
    private WeakReference<Context> context;

    @Override
    public void attach(WeakReference<Context> context, IESJsBridge jsBridge) {
        this.context = context;
    }

    @Override
    public void call(JsMsg msg, JSONObject jsonObject) throws Exception {
        if (PatchProxy.proxy(new Object[]{msg, jsonObject}, this, changeQuickRedirect, false, 18152).isSupported) {
            return;
        }
        if (context == null || context.get() == null) {
            return;
        }

        String message = msg.params.optString("message");
        // optLong returns 0 when delay is missing or not numeric, so the immediate branch runs.
        long delayTime = msg.params.optLong("delay");

        if (TextUtils.isEmpty(message)) {
            JsResultSender.setParamError(jsonObject);
            return;
        }

        if (delayTime > 0) {
            // 在delayTime时间后, 显示Toast及回复webview
            new Handler(Looper.myLooper()).postDelayed(() -> {
                showToastAndRespond(message, jsonObject);
            }, delayTime);
        } else {
            ToastManager.showSystemToast(context.get(), message);
            JsResultSender.setSuccess(jsonObject);
        }
    }

    private void showToastAndRespond(String message, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{message, jsonObject}, this, changeQuickRedirect, false, 18153).isSupported) {
            return;
        }
        // The weak context is read again because it may have been collected during the delay. If
        // it has, neither the toast nor the success result is produced.
        Context ctx = context == null ? null : context.get();
        if (ctx == null) {
            return;
        }
        ToastManager.showSystemToast(ctx, message);
        JsResultSender.setSuccess(jsonObject);
    }
}
