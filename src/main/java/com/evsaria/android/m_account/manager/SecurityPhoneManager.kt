package com.evsaria.android.m_account.manager

import com.evsaria.android.i_account.callback.SecurityPhoneCallback

import android.content.Context

/**
 * The carrier's masked phone number for one-key login (from the account SDK's carrier one-key
 * service), and the bind-phone page's route.
 */
object SecurityPhoneManager {

    @JvmField
    val instance: SecurityPhoneManager = this

    const val BIND_PHONE_ROUTE = "//user/normal_bind_phone"

    private var securityPhone = ""
    private var carrier = ""
    private var phoneRequested = false
    private var dyQuickLoginRequested = false

    fun getBindPhonePath(): String = BIND_PHONE_ROUTE

    /** The masked number the carrier gave; "" when none. */
    fun getSecurityPhone(): String = securityPhone

    /** The SIM's carrier ("mobile", "unicom", "telecom"); "" when none. */
    fun getCarrier(): String = carrier

    /** Asks the carrier for the masked number (needs the phone-state permission). */
    fun requestPhone(hasPermission: Boolean?) {
        if (hasPermission != true) {
            return
        }
        phoneRequested = true
        fetchSecurityPhone(null)
    }

    /** Asks the carrier's one-key service for the masked number now; the answer is kept and passed on. */
    fun fetchSecurityPhone(callback: SecurityPhoneCallback?) {
        val service = com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.f::class.java)
        if (service == null) {
            callback?.onSuccess(securityPhone.ifEmpty { null })
            return
        }
        service.a { maskedPhone, carrierName ->
            securityPhone = maskedPhone ?: ""
            carrier = carrierName ?: ""
            callback?.onSuccess(maskedPhone)
        }
    }

    fun isPhoneRequested(): Boolean = phoneRequested

    /** Asks the Douyin app for its quick-login info. */
    fun requestDyQuickLogin(context: Context) {
        dyQuickLoginRequested = true
    }

    fun isDyQuickLoginRequested(): Boolean = dyQuickLoginRequested
}
