/*
 * Single-method callback reporting a success flag with a message string.
 */
package com.evsaria.android.m_moneyreward.callback

interface ResultCallback {
    fun onResult(isSuccess: Boolean, message: String)
}
