/*
 * Exposes the bridge call "app.authAlipay", which passes an auth string to the payment SDK's
 * Alipay authorization and reports the outcome to the page. The SDK gets the top valid activity
 * and an anonymous callback that holds the bridge context. When the SDK calls back, that callback
 * turns the returned string map into JSON for a success result. It sends an error result when the
 * map is null, empty or cannot be converted, so the reply arrives asynchronously.
 */
package com.evsaria.android.m_web.bridge;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class AlipayAuthModule {

    /**
     * Passed to each PatchProxy.proxy call in this class as the redirect hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.authAlipay")
    public void authAlipay(@BridgeContext IBridgeContext context, @BridgeParam("authInfo") String authInfo, @BridgeParam("isShowLoading") boolean isShowLoading) {
        // If PatchProxy reports the call as handled, authorization never starts; the boolean goes
        // into the argument array boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{context, authInfo, new Byte(isShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17792).isSupported) return;

        Activity curActivity = ActivityStackManager.getValidTopActivity();
        TTCJPayUtils.getInstance().authAlipay(curActivity, authInfo, isShowLoading, new TTCJPayAlipayAuthCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAuthResult(Map<String, String> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17791).isSupported) return;

                // A null or empty map gives an error result, so a success result always carries at
                // least one entry.
                if (result != null && result.size() >= 1) {
                    try {
                        JSONObject data = AppUtils.mapToJson(result);
                        context.callback(BridgeResult.Companion.createSuccessResult(data));
                    } catch (Exception e) {
                        // A conversion failure becomes an error result instead of escaping into
                        // the SDK's callback thread.
                        context.callback(BridgeResult.Companion.createErrorResult());
                        return;
                    }
                } else {
                    context.callback(BridgeResult.Companion.createErrorResult());
                }
            }
        });
    }
}
