/*
 * Implements the login bridge method: when no user is logged in, it opens the account service's
 * login route and waits for the outcome. Two listeners share the call's return object:
 * UserDataChangeHandler reports the result when user data changes, and LoginActionHandler reacts
 * to cancel or finish from the login flow. Both listeners are registered before the route opens,
 * so events from that flow reach them. onCancel links the two so that a cancel also removes the
 * user-data listener.
 */
package com.evsaria.android.superb.m_ad.adjsbridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.initializer.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.callback.ILoginActionListener
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONException
import org.json.JSONObject

class JsbFrontendFuncLiteLogin (contextProviderFactory: ContextProviderFactory): BaseBridgeMethod(contextProviderFactory){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Ends early with iReturn.a(-1, null) when either service is missing or a user is already
     * logged in. Only a logged-out user reaches the login route, and the final answer then comes
     * from the listeners rather than from this method.
     */
    @Throws(JSONException::class)
    override fun a(params: JSONObject, iReturn: BaseBridgeMethod.b) {
        if (PatchProxy.proxy(arrayOf(params,iReturn), this, changeQuickRedirect, false, 23425).isSupported) {
            return
        }
        super.a(params, iReturn)
        val iAccountService = ServiceManager.getService(IAccountService::class.java);
        val iUserCenterService = ServiceManager.getService(IUserCenterService::class.java);
        if(iAccountService==null||iUserCenterService==null){
            iReturn.a(-1,null);
            return;
        }
        if(iUserCenterService.hasLogin()){
            iReturn.a(-1,null);
            return;
        }
        val userDataChangeHandler = UserDataChangeHandler(iReturn, iUserCenterService)
        iUserCenterService.registerMyselfChangedListener(userDataChangeHandler);
        val loginActionHandler = LoginActionHandler(iReturn, iAccountService)
        // Without this hook a cancelled login would leave UserDataChangeHandler registered, and a
        // later user change would call the already answered iReturn a second time.
        loginActionHandler.onCancel = { iUserCenterService.unRegisterMyselfChangedListener(userDataChangeHandler) }
        iAccountService.registerLoginActionListener(loginActionHandler);
        iAccountService.getLoginSchema().length;
        // Routes from the application context; if buildRoute returns null, nothing opens and both
        // listeners stay registered until an event reaches them.
        SmartRouter.buildRoute(ContextSupplier.getApplicationContext(),iAccountService.getLoginSchema())?.open();
    }


    /**
     * One-shot listener: the first user-data change decides the result for the bridge call.
     */
    class UserDataChangeHandler(
            private val callback: BaseBridgeMethod.b,
            private val userCenterService: IUserCenterService
    ) : IUserDataChangedListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onChanged(userInfo: UserInfo) {
            if (PatchProxy.proxy(arrayOf(userInfo), this, changeQuickRedirect, false, 23423).isSupported) {
                return
            }
            // A positive id counts as logged in and calls callback.a(null); zero or a negative id
            // calls callback.a(-1, null). For example, id 42 takes the first branch and id 0 takes
            // the second.
            if (userInfo.getId() > 0) {
                callback.a(null)
            } else {
                callback.a(-1, null)

            }
            // Unregisters itself after the first change, whatever its outcome, so later changes do
            // not reach the same callback.
            userCenterService.unRegisterMyselfChangedListener(this)
        }
    }



    /**
     * Watches the login flow's actions and never reports success itself.
     */
    class LoginActionHandler(private val callback: BaseBridgeMethod.b, private val accountService: IAccountService) : ILoginActionListener {
        /**
         * Set by the bridge method after construction. While it is null, a cancel only unregisters
         * this listener and reports -1.
         */
        var onCancel: (() -> Unit)? = null

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onLoginAction(action: LoginAction) {
            if (PatchProxy.proxy(arrayOf(action), this, changeQuickRedirect, false, 23424).isSupported) {
                return
            }
            // Cancel removes both listeners and calls back with -1; finish only unregisters, leaving the result to
            // UserDataChangeHandler.
            when (action) {
                LoginAction.LOGIN_CANCEL -> {
                    accountService.unregisterLoginActionListener(this)
                    onCancel?.invoke()
                    callback.a(-1, null)
                }
                LoginAction.LOGIN_FINISH -> {
                    accountService.unregisterLoginActionListener(this)
                }
                else -> {}
            }
        }
    }


    /**
     * The JavaScript side invokes this method by the name login.
     */
    override val name: String
        get() = "login"




}
