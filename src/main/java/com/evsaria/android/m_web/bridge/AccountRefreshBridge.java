/*
 * Handles the page's "app.rebindPhoneSucceed" call by asking the account service to reload the
 * signed-in user's data.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.evsaria.android.i_account.IAccountService;

public class AccountRefreshBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "protected", value = "app.rebindPhoneSucceed")
    public void modifyMobileSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17977).isSupported) {
            return;
        }
        // No result is sent back to the page, and when no account service is registered the call
        // does nothing.
        IAccountService accountService = ServiceManager.getService(IAccountService.class);
        if (accountService != null) {
            accountService.refreshUserInfo();
        }
    }
}
