/*
 * Observes one payment session on behalf of an activity. A result with code 108 opens the login
 * route from that activity and registers a listener. On LOGIN_FINISH that listener removes itself
 * and pushes a fresh login-token map and login status into the TTCJPayUtils singleton. Any other
 * result releases the payUtil passed in, and SDK events are forwarded to the app log.
 */
package com.evsaria.android.base.wallet

import android.app.Activity
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_account.AccountRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.callback.ILoginActionListener
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.mi.usercenter.IUserCenterService
import org.json.JSONObject
import java.lang.ref.WeakReference

class ActivityPayObserver(
    private val activity: Activity,
    private val payUtil: TTCJPayUtils
) : TTCJPayObserver {
    override fun onPayCallback(result: TTCJPayResult?) {
        if (result?.code == 108) {
            SmartRouter.buildRoute(activity, AccountRouter.loginSchema()).open()
            val service = ServiceManager.getService(IAccountService::class.java)
            service?.registerLoginActionListener(object : ILoginActionListener {
                override fun onLoginAction(action: LoginAction) {
                    if (action == LoginAction.LOGIN_FINISH) {
                        // Removing itself first means later login actions push nothing more; login
                        // actions other than LOGIN_FINISH leave it registered.
                        service?.unregisterLoginActionListener(this)

                        val userService = ServiceManager.getService(IUserCenterService::class.java)
                        val updateLoginStatus =
                            if (userService != null && userService.hasLogin()) 0 else 1
                        // The token map comes from WalletPayBridge.getLoginToken, with this
                        // activity as the context.
                        TTCJPayUtils.getInstance()
                            .setLoginToken(WalletPayBridge.getLoginToken(activity))
                            .updateLoginStatus(updateLoginStatus)
                    }
                }
            })
        } else {
            // Releases the instance given to the constructor.
            payUtil.releaseAll()
        }
    }

    /**
     * Uses p0 as the event name and p1 as its extras.
     */
    override fun onEvent(p0: String, p1: MutableMap<String, String>?) {
        AppLogEvent
            .Builder
            .newInstance(p0)
            .setExtras(p1)
            .postEvent()
    }

    /**
     * Monitor and WebView-init callbacks are ignored.
     */
    override fun onMonitor(p0: String?, p1: Int, p2: JSONObject?) {
    }

    override fun onWebViewInit(p0: WeakReference<WebView>?) {
    }

}
