/*
 * Holds a listener and a sign-in outcome so the result can be delivered later; each invoke calls
 * onSignInResult once.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.i_moneyreward.DailySignInListener

class SignInResultNotifier(
    private val callback: DailySignInListener,
    private val success: Boolean,
) : () -> Unit {

    override fun invoke() {
        callback.onSignInResult(success)
    }
}
