/*
 * Answers "app.getUserInfo" synchronously with the login state and, when a user record exists, the
 * user id as a string. A missing user center service gives an error result.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.utils.log.Logger;

import org.json.JSONObject;

public class UserInfoModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.getUserInfo")
    public void getUserInfo(@BridgeContext IBridgeContext context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17948).isSupported) return;

        IUserCenterService userCenterService = ServiceManager.getService(IUserCenterService.class);
        if (userCenterService != null) {
            // Login state and the user record are read separately, so user_id appears whenever
            // getMyUserInfo returns non-null, whatever hasLogin says.
            boolean hasLogin = userCenterService.hasLogin();
            UserInfo userInfo = userCenterService.getMyUserInfo();

            JSONObject data = new JSONObject();
            try {
                data.put("is_login", hasLogin);
                if (userInfo != null) {
                    // The id is sent as text; for example, 42 becomes "42".
                    data.put("user_id", String.valueOf(userInfo.getId()));
                }
            } catch (Exception e) {
                // A failure while filling the object is logged, and whatever was stored is still
                // returned as a success result.
                Logger.e("GetUserInfoModule", "error", e);
            }
            context.callback(BridgeResult.Companion.createSuccessResult(data));
        } else {
            context.callback(BridgeResult.Companion.createErrorResult());
        }
    }
}
