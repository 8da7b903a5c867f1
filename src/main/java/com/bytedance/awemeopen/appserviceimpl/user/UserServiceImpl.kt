/*
 * Adapts the AccountService2 contract onto the UserInfoDomain singleton. Each override forwards
 * its arguments to one UserInfoDomain method and returns that result, so login state, tokens and
 * listener lists live in the domain rather than in this class.
 */
package com.bytedance.awemeopen.appserviceimpl.user

import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginHostProvider
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.UserInfoCallback
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.domain.user.UserInfoDomain

class UserServiceImpl : AccountService2 {



    /**
     * Resolved on first use. This class keeps no state besides this reference.
     */
    private val userInfoDomain by lazy {  UserInfoDomain }


    override fun isLoggedIn(): Boolean {
        return userInfoDomain.isLoggedIn()
    }

    /**
     * Null when the domain returns no access token info.
     */
    override fun getSession(): AuthInfo? {
        return userInfoDomain.getAccessTokenInfo()
    }

    override fun setSettings(provider: LoginHostProvider?) {
        userInfoDomain.applyLoginState(provider)
    }

    override fun fetchToken(
        loginConfig: LoginSession,
        callback: (result: AuthInfo?) -> Unit
    ) {
        userInfoDomain.loginWithConfig(loginConfig, callback)
    }

    override fun updateToken(loginConfig: LoginSession, callback: LoginErrorCallback?) {
        // Wraps the caller's callback in a new non-null LoginErrorCallback, so the domain always
        // receives a callback even when the caller passes null. Errors reach the caller only if
        // one was supplied.
        userInfoDomain.loginWithCallback(loginConfig, object : LoginErrorCallback {
            override fun onError(exception: Exception?) {
                callback?.onError(exception)
            }
        })
    }

    override fun silentRefreshHostAccessToken(callback: LoginErrorCallback?) {
        //设置账号状态变化回调
        userInfoDomain.addLoginCallback(callback)
    }

    override fun setAuth(callback: UserInfoCallback?) {
        userInfoDomain.refreshUserInfo(callback)
    }

    override fun setRefreshListener(listener: (accessToken: String, payload: String) -> Unit) {
        userInfoDomain.addLoginListener(listener)
    }

    override fun removeRefreshListener(listener: (accessToken: String, payload: String) -> Unit) {
        userInfoDomain.removeLoginListener(listener)
    }

    override fun setErrorListener(listener: (accessToken: String?, payload: String?) -> Unit) {
        userInfoDomain.removeLoginListener(listener)
    }
}
