/*
 * Handles "app.logout" by clearing the current user through the account service and replying with
 * success. If the account service is not registered, it replies with an error result.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.i_account.IAccountService;

public class LogoutModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.logout")
    public void logout(@BridgeContext IBridgeContext context, @BridgeParam("gd_ext_json") String extJson) {
        if (PatchProxy.proxy(new Object[]{context, extJson}, this, changeQuickRedirect, false, 17972).isSupported) return;

        final IAccountService accountService = ServiceManager.getService(IAccountService.class);
        if (accountService != null) {
            // Success is sent right after clearCurrentUser returns; the reply confirms only that
            // the call completed.
            accountService.clearCurrentUser();
            context.callback(BridgeResult.Companion.createSuccessResult());
        } else {
            context.callback(BridgeResult.Companion.createErrorResult());
        }
    }
}
