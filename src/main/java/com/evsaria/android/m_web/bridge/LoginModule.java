/*
 * Handles "app.login", declared with public privilege. If the user is already logged in, it
 * replies with success at once; otherwise it opens the login screen and replies when login ends. A
 * user-data listener answers success when the changed user has a positive id and error otherwise.
 * A login-action listener answers error on cancel. Each listener removes itself when it fires, and
 * cancel also removes the user-data listener so that a later user change cannot send a second
 * reply. Key-value pairs from gd_ext_json are forwarded as route parameters.
 */
package com.evsaria.android.m_web.bridge;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRoute;
import com.bytedance.router.SmartRouter;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_account.callback.ILoginActionListener;
import com.evsaria.android.i_account.callback.LoginAction;
import com.evsaria.android.m_web.storage.HttpHeaderJsonUtils;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.IUserDataChangedListener;
import com.evsaria.android.mi.usercenter.model.UserInfo;

import java.util.Map;

public class LoginModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(value = "app.login", privilege = "public")
    public void login(@BridgeContext IBridgeContext context, @BridgeParam("gd_ext_json") String extJson) {
        if (PatchProxy.proxy(new Object[]{context, extJson}, this, changeQuickRedirect, false, 17971).isSupported) return;

        IUserCenterService userCenterService = ServiceManager.getService(IUserCenterService.class);
        if (userCenterService != null) {
            if (userCenterService.hasLogin()) {
                context.callback(BridgeResult.Companion.createSuccessResult());
                return;
            }

            final IUserDataChangedListener userDataChangedListener = new IUserDataChangedListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(@NonNull UserInfo userInfo) {
                    if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 17969).isSupported) return;

                    // Unregisters before replying, so only the first user change after this call
                    // gets an answer.
                    userCenterService.unRegisterMyselfChangedListener(this);
                    if (userInfo != null && userInfo.getId() > 0) {
                        context.callback(BridgeResult.Companion.createSuccessResult());
                    } else {
                        context.callback(BridgeResult.Companion.createErrorResult());
                    }
                }
            };
            // Registered before the route opens, so a user change made from the login screen is
            // already being listened for.
            userCenterService.registerMyselfChangedListener(userDataChangedListener);

            final IAccountService accountService = ServiceManager.getService(IAccountService.class);
            if (accountService != null) {
                accountService.registerLoginActionListener(new ILoginActionListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoginAction(LoginAction action) {
                        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 17970).isSupported) return;

                        // On cancel both listeners are removed before the error reply. On finish
                        // only this listener is removed, and the reply is left to the user-data
                        // listener.
                        if (LoginAction.LOGIN_CANCEL == action) {
                            accountService.unregisterLoginActionListener(this);
                            userCenterService.unRegisterMyselfChangedListener(userDataChangedListener);
                            context.callback(BridgeResult.Companion.createErrorResult());
                        } else if (LoginAction.LOGIN_FINISH == action) {
                            accountService.unregisterLoginActionListener(this);
                        }
                    }
                });
            }
            // Each parsed string pair becomes a route parameter; a null or empty map opens the
            // login screen with none.
            Map<String, String> params = HttpHeaderJsonUtils.INSTANCE.parseStringMap(extJson);
            SmartRoute smartRoute = SmartRouter.buildRoute(context.getActivity(), "//user/login");
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    smartRoute.withParam(key, params.get(key));
                }
            }
            smartRoute.open();
        }
    }
}
