/*
 * Lets a page ask the user to log in and learn whether it worked. If the user is already logged
 * in, call succeeds at once. Otherwise it turns off the automatic reply, registers a login-action
 * listener and opens the login route. When the login screen appears, a user-data listener is
 * added. A cancel, or the first user-data change, unregisters both listeners and responds 0 or 1.
 * bind clears listeners left from earlier use, so a rebound handler does not answer a stale
 * request.
 */
package com.evsaria.android.m_web.old_jsb.common

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.ies.web.jsbridge.JsMsg
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.callback.ILoginActionListener
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import org.json.JSONObject
import java.lang.ref.WeakReference

class LoginHandler : JsCallbackSender() {
    private val loginListener: ILoginActionListener = object : ILoginActionListener {
        override fun onLoginAction(action: LoginAction) {
            if (PatchProxy.proxy(arrayOf(action), this, changeQuickRedirect, false, 18173).isSupported) return
            // Listening for user-data changes starts only once the login screen has shown, so
            // earlier changes are not counted.
            if (action == LoginAction.LOGIN_SHOW) {
                ServiceManager.getService(IUserCenterService::class.java)?.registerMyselfChangedListener(userDataListener)
            } else if (action == LoginAction.LOGIN_CANCEL) {
                unregisterListeners()
                // A cancel answers 0 straight away, without waiting for any user-data change.
                respond(0)
            }
        }
    }
    private val userDataListener: IUserDataChangedListener = object : IUserDataChangedListener {
        override fun onChanged(info: UserInfo) {
            if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 18174).isSupported) return
            unregisterListeners()
            // An id of zero or less means no logged-in user: id 0 responds 0, id 12345 responds 1.
            respond(if (info.id <= 0) 0 else 1)
        }
    }

    override fun bind(reference: WeakReference<Context?>, bridge: IESJsBridge) {
        if (PatchProxy.proxy(arrayOf(reference, bridge), this, changeQuickRedirect, false, 18178).isSupported) return
        super.bind(reference, bridge)
        unregisterListeners()
    }

    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18177).isSupported) return
        super.call(msg, res)
        val context = context
        if (context != null) {
            if (msg != null) {
                val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
                if (userCenterService == null) {
                    callFailure()
                    return
                }
                if (userCenterService.hasLogin()) {
                    callSuccess()
                } else {
                    // Turned off so the bridge sends nothing now. The listeners send the single
                    // answer later through respond.
                    msg.needCallback = false
                    val accountService = ServiceManager.getService(IAccountService::class.java)
                    accountService?.registerLoginActionListener(loginListener)
                    SmartRouter.buildRoute(context, "//user/login").open()
                }
            } else {
                callFailure()
            }
        } else {
            callFailure()
        }
    }

    /**
     * Runs before each respond and on bind, so a later login event cannot answer the same request
     * a second time.
     */
    private fun unregisterListeners() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 18176).isSupported) return
        ServiceManager.getService(IUserCenterService::class.java)?.unRegisterMyselfChangedListener(userDataListener)
        ServiceManager.getService(IAccountService::class.java)?.unregisterLoginActionListener(loginListener)
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
