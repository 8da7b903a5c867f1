package com.evsaria.android.i_account.callback

/**
 * Told when the signed-in user changes; userId is 0 when no one is signed in.
 */
interface IAccountChangeListener {
    fun onAccountChange(userId: Long)
}
