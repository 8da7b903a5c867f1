/*
 * Serves the synchronous app.checkAppInstalled call, answering {"installed": true|false}. It first
 * looks the app up by package name. Failing that, it asks whether ToolUtils finds an installed app
 * for an ACTION_VIEW intent on open_url.
 */
package com.evsaria.android.m_web.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.common.util.ToolUtils;

import org.json.JSONObject;

public class AppInstalledModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(sync = "SYNC", value = "app.checkAppInstalled")
    public BridgeResult checkAppInstalled(@BridgeContext IBridgeContext context, @BridgeParam("pkg_name") String packageName, @BridgeParam("open_url") String openUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName, openUrl}, this, changeQuickRedirect, false, 17821);
        if (proxy.isSupported) {
            return (BridgeResult) proxy.result;
        }
        try {
            JSONObject result = new JSONObject();
            // context is dereferenced here; any exception from this point, including from
            // result.put, becomes an error result with an empty object.
            checkInstalled(context.getActivity(), packageName, openUrl, result);
            return BridgeResult.Companion.createSuccessResult(result, "success");
        } catch (Exception e) {
            e.printStackTrace();
            return BridgeResult.Companion.createErrorResult("error", new JSONObject());
        }
    }

    /**
     * Always returns true; checkAppInstalled ignores the return value and reads only the installed
     * key written into result.
     */
    private boolean checkInstalled(Context context, String packageName, String openUrl, JSONObject result) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName, openUrl, result}, this, changeQuickRedirect, false, 17822);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        boolean installed = false;
        // -1: unknown, 0: not installed, 1: installed
        int state = -1;
        if (context != null) {
            if (!TextUtils.isEmpty(packageName)) {
                state = ToolUtils.isInstalledApp(context, packageName) ? 1 : 0;
            }
            // The URL test runs only when the package test did not already give 1 and open_url is
            // non-empty; example: an empty pkg_name and a resolving open_url move state from -1 to
            // 1.
            if (!(state == 1 || TextUtils.isEmpty(openUrl))) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(openUrl));
                if (ToolUtils.isInstalledApp(context, intent)) {
                    state = 1;
                } else {
                    state = 0;
                }
            }
        }
        // Both -1 (null Activity, or neither input given) and 0 report installed as false.
        if (state == 1) {
            installed = true;
        }
        result.put("installed", installed);
        return true;
    }
}
