/*
 * Runs phone-number one-key login on top of two services looked up once from BdpManager, and needs
 * both of them. When the one-key service reports itself available, login hands off to its
 * oneKeyLogin. Otherwise a listener on the normal service waits for onOneKeyLoginError, then asks
 * the PermissionRequester about the reported number and, on success, requests that number from the
 * one-key service. The local functions capture activity, loginSource, fallback and callback, so
 * each login call builds its own chain.
 */
package com.bytedance.awemeopen.domain.user.login.onekey

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.platform.login.PermissionCallback
import com.bytedance.awemeopen.bizmodels.platform.login.PermissionRequester
import com.bytedance.awemeopen.bizmodels.user.AuthErrorMessages
import com.bytedance.awemeopen.bizmodels.user.LoginMethod
import com.bytedance.awemeopen.domain.user.login.LoginCallback
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.user.serviceapi.NormalLoginListener
import com.bytedance.awemeopen.user.serviceapi.LoginCallback as ServiceLoginCallback
import com.bytedance.awemeopen.user.serviceapi.normal.AoNormalLoginService
import com.bytedance.awemeopen.user.serviceapi.onekey.AoOneKeyLoginService
import com.bytedance.awemeopen.user.serviceapi.onekey.OneKeyLoginCallback
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * 一键登录模块
 */
object OneKeyLoginHelper {
    private var TAG = "OneKeyLogin"
    private val oneKeyLoginService = BdpManager.getInst()
        .getService(AoOneKeyLoginService::class.java)
    private val normalLoginService = BdpManager.getInst()
        .getService(AoNormalLoginService::class.java)

    fun isAvailable(): Boolean = oneKeyLoginService != null && normalLoginService != null

    fun logout() {
        oneKeyLoginService?.prefetch()
    }

    fun login(
        activity: Activity,
        loginSource: String,
        oneKeyPhoneNumberHandler: PermissionRequester,
        fallback: (Boolean) -> Boolean,
        callback: LoginCallback?,
    ) {
        val oneKeyLogin = oneKeyLoginService
        val normalLogin = normalLoginService
        // If either service is missing, the caller gets a ONE_KEY failure with the unknown error
        // code and no flow starts.
        if ((oneKeyLogin == null) || (normalLogin == null)) {
            callback?.onLoginResult(
                LoginMethod.ONE_KEY,
                AuthErrorMessages.instance.unknownErrorCode,
                "手机号一键登录未实现"
            )
            return
        }

        fun checkPhoneNumberRegisterDouyin(
            phoneNumber: String,
        ) {
            AoLog.debug(TAG, "checkPhoneNumberRegisterDouyin")
            oneKeyLogin?.requestPhoneNumber(phoneNumber, object : OneKeyLoginCallback {

            })
        }

        fun handleUsePhoneNumberLogin(phoneNumber: String) {
            AoLog.debug(TAG, "handleUsePhoneNumberLogin")
            oneKeyPhoneNumberHandler.requestPermission(
                activity,
                loginSource,
                phoneNumber,
                object : PermissionCallback {
                    override fun onSuccess() {
                        checkPhoneNumberRegisterDouyin(phoneNumber)
                    }

                    // fallback(false) returns whether the caller took over; only when it returns
                    // false is a NORMAL failure reported here.
                    override fun onFailure() {
                        AoLog.debug(TAG, "requestDouyinTokenByPhone useAnotherAccount")
                        val handled = fallback(false)
                        if (!handled) {
                            callback?.onLoginResult(LoginMethod.NORMAL,
                                AuthErrorMessages.instance.unknownErrorCode, "不支持抖音登录")
                        }

                    }

                    override fun onCancel() {
                        AoLog.debug(TAG, "requestDouyinTokenByPhone cancel")
                        // Cancellation is reported as ONE_KEY with the internal error code, unlike
                        // the unknown error code used for the other failures.
                        callback?.onLoginResult(
                            LoginMethod.ONE_KEY,
                            AuthErrorMessages.instance.internalErrorCode,
                            "取消登录"
                        )
                    }
                })
        }

        fun isBindDouyin() {
            AoLog.debug(TAG, "isBindDouyin")
            // The chain continues only when this listener receives a one-key error, whose phone
            // number is passed on to the permission request.
            normalLogin.setLoginListener(object : NormalLoginListener {

                override fun onOneKeyLoginError(phoneNumber: String, errExtra: String?) {
                    handleUsePhoneNumberLogin(phoneNumber)
                }
            })
        }

        // Branches on the one-key service's own availability, not on this object's isAvailable,
        // which only checks that both services exist.
        if (oneKeyLogin.isAvailable()) {
            oneKeyLogin?.oneKeyLogin(
                activity,
                loginSource,
                object : ServiceLoginCallback {

                })
        } else {
            isBindDouyin()
        }
    }
}
