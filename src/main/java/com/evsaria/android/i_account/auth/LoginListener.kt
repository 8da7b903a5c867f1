/*
 * Listener signalling that authentication finished; it carries no result data.
 */
package com.evsaria.android.i_account.auth

interface LoginListener {
    fun onAuthFinished()
}
