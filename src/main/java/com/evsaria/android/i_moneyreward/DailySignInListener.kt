/*
 * Declares one callback with a Boolean result, passed to showDailySignInDialog.
 */
package com.evsaria.android.i_moneyreward

interface DailySignInListener {
    fun onSignInResult(resultState: Boolean)
}
