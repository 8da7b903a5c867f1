/*
 * Shows a toast on the web page's activity for the synchronous app.toast bridge call. The success
 * or error result is returned at once, while a positive delay defers only the toast itself.
 */
package com.evsaria.android.m_web.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.uikit.base.ToastManager;

public class ToastBridge {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * message takes priority over text when both are set. For example, message "Hi", text "Yo" and
     * delay -5 clamp the delay to 0 and show "Hi" immediately. If neither is set, the result is an
     * error and no toast is shown.
     */
    @BridgeMethod(value = "app.toast", sync = "SYNC")
    public BridgeResult toast(@BridgeContext IBridgeContext context,
                              @BridgeParam("message") String message,
                              @BridgeParam("text") String text,
                              @BridgeParam(value = "delay") long delay) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message, text, delay}, this, quickRedirect, false, 18073);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }
        if (delay < 0) {
            delay = 0;
        }

        if (!TextUtils.isEmpty(message)) {
            long finalDelay = delay;
            if (finalDelay > 0) {
                // The delayed toast is posted to the calling thread's looper, and success is
                // returned before it shows. The activity is looked up only when the toast runs.
                new Handler(Looper.myLooper()).postDelayed(() -> showMessageToast(context, message), finalDelay);
            } else {
                ToastManager.showSystemToast(context.getActivity(), message);
            }
            return BridgeResult.Companion.createSuccessResult();
        } else if (!TextUtils.isEmpty(text)) {
            long finalDelay1 = delay;
            if (finalDelay1 > 0) {
                new Handler(Looper.myLooper()).postDelayed(() -> showTextToast(context, text), finalDelay1);
            } else {
                ToastManager.showSystemToast(context.getActivity(), text);
            }
            return BridgeResult.Companion.createSuccessResult();
        } else {
            return BridgeResult.Companion.createErrorResult();
        }
    }

    /**
     * Runs the delayed message toast. The proxy check passes a null receiver because the method is
     * static.
     */
    private static void showMessageToast(@BridgeContext IBridgeContext context, @BridgeParam("message") String text) {
        if (PatchProxy.proxy(new Object[]{context, text}, null, quickRedirect, true, 18072).isSupported) {
            return;
        }
        ToastManager.showSystemToast(context.getActivity(), text);
    }

    /**
     * Runs the delayed text toast in the same way. Only the proxy key differs from
     * showMessageToast.
     */
    private static void showTextToast(@BridgeContext IBridgeContext context, @BridgeParam("text") String text) {
        if (PatchProxy.proxy(new Object[]{context, text}, null, quickRedirect, true, 18071).isSupported) {
            return;
        }
        ToastManager.showSystemToast(context.getActivity(), text);
    }
}
