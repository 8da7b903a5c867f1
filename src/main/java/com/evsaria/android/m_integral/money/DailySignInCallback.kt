/*
 * Receives the sign-in result; MoneyExcitingDialogActivity implements it.
 */
package com.evsaria.android.m_integral.money

interface DailySignInCallback {

    fun onSignInResult(isSuccess: Boolean, toastContent: String)
}
