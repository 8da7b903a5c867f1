package com.evsaria.android.m_account.manager

import android.content.Context

/**
 * The carrier's masked phone number for one-key login, and the bind-phone page's route. The carrier
 * and Douyin quick-login SDKs are not part of this build: no carrier answers, so the security phone
 * stays empty and the one-key pages are not offered.
 */
object SecurityPhoneManager {

    @JvmField
    val instance: SecurityPhoneManager = this

    const val BIND_PHONE_ROUTE = "//user/normal_bind_phone"

    private var securityPhone = ""
    private var phoneRequested = false
    private var dyQuickLoginRequested = false

    fun getBindPhonePath(): String = BIND_PHONE_ROUTE

    /** The masked number the carrier gave; "" when none. */
    fun getSecurityPhone(): String = securityPhone

    /** Asks the carrier for the masked number (needs the phone-state permission). */
    fun requestPhone(hasPermission: Boolean?) {
        if (hasPermission != true) {
            return
        }
        phoneRequested = true
    }

    fun isPhoneRequested(): Boolean = phoneRequested

    /** Asks the Douyin app for its quick-login info. */
    fun requestDyQuickLogin(context: Context) {
        dyQuickLoginRequested = true
    }

    fun isDyQuickLoginRequested(): Boolean = dyQuickLoginRequested
}
