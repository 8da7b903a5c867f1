/*
 * Wraps the normal login service, which is looked up once from BdpManager when the object is first
 * used and may be null if none is registered.
 */
package com.bytedance.awemeopen.domain.user.login.normal

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.user.AuthErrorMessages
import com.bytedance.awemeopen.bizmodels.user.LoginMethod
import com.bytedance.awemeopen.domain.user.login.LoginCallback
import com.bytedance.awemeopen.user.serviceapi.NormalLoginListener
import com.bytedance.awemeopen.user.serviceapi.LoginCallback as ServiceLoginCallback
import com.bytedance.awemeopen.user.serviceapi.normal.AoNormalLoginService
import com.bytedance.bdp.bdpbase.manager.BdpManager

object NormalLoginHelper {
    private val normalLoginService = BdpManager.getInst()
        .getService(AoNormalLoginService::class.java)

    fun isAvailable(): Boolean = normalLoginService != null

    fun logout() {
        normalLoginService?.logout()
    }

    fun login(
        activity: Activity,
        loginSource: String,
        callback: LoginCallback?,
    ) {
        val normalLogin = normalLoginService
        // Without the service the caller still gets a result: a NORMAL failure with the unknown
        // error code.
        if (normalLogin == null) {
            callback?.onLoginResult(
                LoginMethod.NORMAL,
                AuthErrorMessages.instance.unknownErrorCode,
                "service not found"
            )
            return
        }

        fun setLoginListener() {
            normalLogin.setLoginListener(object : NormalLoginListener {
            })
        }

        // An already logged-in service only gets a listener attached; otherwise the service's own
        // login flow is started with the activity and loginSource.
        if (normalLogin.isLoggedIn()) {
            setLoginListener()
        } else {
            normalLogin.login(activity, loginSource, object : ServiceLoginCallback {

            })
        }

    }
}
