/*
 * Builds the JSON callback message for a BridgeCall: __msg_type is set to callback, __callback_id
 * to the call's id and __params to the given object, unless the patch redirect returns its own
 * message.
 */
package com.evsaria.android.base.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.xbridge.cn.platform.web.BridgeCall;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackMessageBuilder {
    public static ChangeQuickRedirect redirect;

    public JSONObject buildCallbackMessage(BridgeCall bridgeCall, JSONObject params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bridgeCall, params}, this, redirect, false, 9775);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject message = new JSONObject();
        // If a put throws JSONException, the remaining keys are skipped and the partly filled
        // object is still returned.
        try {
            message.put("__msg_type", "callback");
            message.put("__callback_id", bridgeCall.getCallbackId());
            message.put("__params", params);
        } catch (JSONException e) {
        }
        return message;
    }
}
