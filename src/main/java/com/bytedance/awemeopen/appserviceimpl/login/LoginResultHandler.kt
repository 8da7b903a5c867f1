/*
 * Wraps a login-result callback so that the given session is flagged as handled before the
 * callback runs.
 */
package com.bytedance.awemeopen.appserviceimpl.login

import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.domain.base.Response2

/**
 * 设置Login结果处理
 * @param incomeCall Response2 等接口
 */
class LoginResultHandler(
    private val loginConfig: LoginSession?,
    private val incomeCall: (result: Response2) -> Unit
) : Function1<Response2, Unit> {
    override fun invoke(p1: Response2) {
        handleResult(p1)
    }

    /**
     * With a null session, only the callback runs.
     */
    fun handleResult(resultResponse: Response2) {
        loginConfig?.handled = true
        incomeCall(resultResponse)
    }
}
