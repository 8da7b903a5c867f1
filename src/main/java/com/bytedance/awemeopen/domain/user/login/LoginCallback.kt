/*
 * Callback through which a login attempt reports its method, error code and message.
 */
package com.bytedance.awemeopen.domain.user.login

import com.bytedance.awemeopen.bizmodels.user.LoginMethod

interface LoginCallback {
    fun onLoginResult(loginMethod: LoginMethod, errorCode: Int, errorMsg: String?)
}
