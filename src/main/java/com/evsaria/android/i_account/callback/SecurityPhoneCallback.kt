package com.evsaria.android.i_account.callback

/** Receives the carrier's masked number of this device's SIM (null when it gives none). */
interface SecurityPhoneCallback {
    fun onSuccess(securityPhone: String?)
}
