/*
 * Copies text from the web page to the system clipboard synchronously and always answers with a
 * success result whose "code" field gives the outcome: 1 when the text was set, 0 otherwise.
 */
package com.evsaria.android.m_web.bridge;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(sync = "SYNC", value = "device.setClipboardData")
    public BridgeResult setClipboardDataBridge(
            @BridgeContext IBridgeContext iBridgeContext,
            @BridgeParam(value = "content") String content,
            @BridgeParam(value = "__all_params__") JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iBridgeContext, content, json}, this, changeQuickRedirect, false, 18038);
        if (result.isSupported) {
            return (BridgeResult) result.result;
        }
        int code = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            Activity activity = iBridgeContext.getActivity();
            // Code 0 covers three cases: no activity, empty content, or a runtime exception from
            // the clipboard call; none of them is reported to the page as a bridge error.
            if (activity == null || StringUtils.isEmpty(content)) {
                code = 0;
            } else {
                // The clip is stored with an empty label.
                ClipboardCompat.setText(activity, "", content);
                code = 1;
            }
        } catch (RuntimeException e) {
            code = 0;
        }

        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            // put of an int under a non-null literal key does not throw, so this branch is not
            // reached.
            e.printStackTrace();
        }
        return BridgeResult.Companion.createSuccessResult(jsonObject, "success");
    }
}
