package com.evsaria.android.i_account

/**
 * Routes of the account module.
 */
object AccountRouter {

    const val LOGIN = "//user/login"

    /** The route that opens the login page. */
    fun loginSchema(): String = LOGIN
}
