/*
 * Answers "app.getAppInfo" synchronously with one JSON object built from the network layer's
 * common request parameters, the current user id and a status bar height. When PrivacyDialogHelper
 * reports basic-function mode, the parameters are filtered first. They are then copied key by key,
 * and a key that fails to store is logged and skipped instead of failing the call. The status bar
 * height is measured on the bridge's activity, or on the top activity when there is none, and is
 * converted before it is stored.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.CommonParamsFilter;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DeviceInfoUtil;
import com.evsaria.android.utils.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.getAppInfo")
    public void getAppInfo(@BridgeContext IBridgeContext context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17941).isSupported) return;

        Map<String, String> params = HttpService.getInstance().getCommonParams(true);
        // Filtering works on the same map before copying, so any entry CommonParamsFilter removes
        // never reaches the page.
        if (PrivacyDialogHelper.INSTANCE.isBasicFuncUsed()) {
            CommonParamsFilter.filter(params);
        }
        JSONObject data = new JSONObject();

        // user_id is added only when the common params came back non-empty; with a null or empty
        // map, the reply holds statusBarHeight alone.
        if (params != null && params.size() > 0) {
            // This overwrites any user_id already present in the common params with the user
            // center's value.
            params.put("user_id",
                    String.valueOf(ServiceManager.getService(IUserCenterService.class).getMyUserId()));

            for (String key : params.keySet()) {
                try {
                    data.put(key, params.get(key));
                } catch (JSONException e) {
                    Logger.e("GetAppInfoModule", "error", e);
                }
            }
        }

        // Falls back to ActivityStackManager's top activity when the bridge context has no
        // activity.
        int statusBarHeight = DeviceInfoUtil.getStatusBarHeight(null != context.getActivity()
                ? context.getActivity() : ActivityStackManager.getTopActivity());
        // The raw height is passed with the application context through this conversion, and the
        // page receives the converted value, not the raw one.
        int realSize = com.bytedance.upc.common.f.c.b(ContextSupplier.applicationContext, statusBarHeight);
        try {
            data.put("statusBarHeight", realSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        context.callback(BridgeResult.Companion.createSuccessResult(data));
    }

}
