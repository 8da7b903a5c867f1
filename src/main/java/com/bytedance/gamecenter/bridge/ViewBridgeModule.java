/*
 * Lets an H5 page ask the host to open a URL through the synchronous view.open bridge method,
 * leaving the opening itself to GameCenterSdk.
 */
package com.bytedance.gamecenter.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.gamecenter.sdk.GameCenterSdk;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用关于view的api，目前只有一种
 */
public class ViewBridgeModule {

    @BridgeMethod(value = "view.open", privilege = "protected", sync = "SYNC")
    public BridgeResult open(@BridgeContext IBridgeContext context,
                             @BridgeParam(value = "__all_params__") JSONObject params) {
        // A missing bridge context, activity or parameter object fails at once with "error".
        if (context == null || context.getActivity() == null || params == null) {
            return BridgeResult.Companion.createErrorResult("error");
        }
        String url = params.optString("url");
        // An empty or missing url skips opening and falls through to the error result.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Success, with code 1 in the data, is returned only when openUri reports that it
            // handled the URI; a false result ends in the same error as bad input.
            if (GameCenterSdk.getInstance().openUri(context.getActivity(), uri, null)) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return BridgeResult.Companion.createSuccessResult(jsonObj, "success");
            }
        }
        return BridgeResult.Companion.createErrorResult("error");
    }
}
