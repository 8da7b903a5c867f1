package com.evsaria.android.i_account.callback

/**
 * Told of each step of a login page: shown, cancelled (or failed), succeeded, closed.
 */
interface ILoginActionListener {
    fun onLoginAction(action: LoginAction)
}
