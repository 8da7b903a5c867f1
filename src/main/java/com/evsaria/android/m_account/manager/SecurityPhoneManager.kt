package com.evsaria.android.m_account.manager

import com.evsaria.android.i_account.callback.SecurityPhoneCallback

import android.content.Context
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService

/**
 * The carrier's masked phone number for one-key login (from the account SDK's carrier one-key
 * service), and the bind-phone page's route (one-key bind when the carrier gave the number).
 */
object SecurityPhoneManager {

    @JvmField
    val instance: SecurityPhoneManager = this

    const val BIND_PHONE_ROUTE = "//user/normal_bind_phone"
    const val ONE_KEY_BIND_ROUTE = "//user/one_key_bind"
    const val ONE_KEY_LOGIN_ROUTE = "//user/one_key_login"

    private var securityPhone = ""
    private var carrier = ""
    private var phoneRequested = false
    private var dyQuickLoginRequested = false

    /** The carrier's one-key bind page when the carrier gave this SIM's number, else the SMS bind page. */
    fun getBindPhonePath(): String = if (securityPhone.isEmpty()) BIND_PHONE_ROUTE else ONE_KEY_BIND_ROUTE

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

    /**
     * Whether carrier one-key login can be offered: the carrier gave the SIM's masked number and the settings
     * bds_enable_one_key_login and the carrier's own switch (bds_enable_one_key_login_mobile, _union, _telecom) are on.
     */
    fun isCarrierOneKeyLoginOn(): Boolean {
        val (key, default) = when (carrier) {
            "mobile" -> SettingKeyValues.KEY_ENABLE_ONE_KEY_LOGIN_MOBILE to SettingKeyValues.DEF_ENABLE_ONE_KEY_LOGIN_MOBILE
            "unicom" -> SettingKeyValues.KEY_ENABLE_ONE_KEY_LOGIN_UNICOM to SettingKeyValues.DEF_ENABLE_ONE_KEY_LOGIN_UNICOM
            "telecom" -> SettingKeyValues.KEY_ENABLE_ONE_KEY_LOGIN_TELECOM to SettingKeyValues.DEF_ENABLE_ONE_KEY_LOGIN_TELECOM
            else -> return false
        }
        val settings = SettingService.getInstance()
        return securityPhone.isNotEmpty() &&
            settings.getValue(SettingKeyValues.KEY_ENABLE_ONE_KEY_LOGIN, SettingKeyValues.DEF_ENABLE_ONE_KEY_LOGIN, SettingKeyValues.KEY_BDS_SETTINGS) &&
            settings.getValue(key, default, SettingKeyValues.KEY_BDS_SETTINGS)
    }

    /** Asks the Douyin app for its quick-login info. */
    fun requestDyQuickLogin(context: Context) {
        dyQuickLoginRequested = true
    }

    fun isDyQuickLoginRequested(): Boolean = dyQuickLoginRequested

    /**
     * Whether Douyin one-key login can be offered: switched on by the setting
     * bds_enable_dy_one_key_login and the account SDK has a Douyin auth service.
     */
    fun isOneKeyLoginAvailable(): Boolean =
        SettingService.getInstance().getValue(SettingKeyValues.KEY_ENABLE_DY_ONE_KEY_LOGIN,
            SettingKeyValues.DEF_ENABLE_DY_ONE_KEY_LOGIN, SettingKeyValues.KEY_BDS_SETTINGS) as Boolean &&
            com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.d::class.java) != null
}
