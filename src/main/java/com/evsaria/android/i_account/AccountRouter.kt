package com.evsaria.android.i_account

import com.bytedance.news.common.service.manager.ServiceManager

/**
 * Routes of the account module.
 */
object AccountRouter {

    const val LOGIN = "//user/login"

    /** The route that opens the login page: the account service's (IAccountService.getLoginSchema), else LOGIN. */
    fun loginSchema(): String = ServiceManager.getService(IAccountService::class.java)?.loginSchema ?: LOGIN
}
