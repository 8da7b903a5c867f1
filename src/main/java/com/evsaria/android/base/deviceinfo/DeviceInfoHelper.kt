package com.evsaria.android.base.deviceinfo

import com.evsaria.android.business_utils.config.AppConfig

/** The app's identity that device-bound SDKs (security, device register) are set up with. */
object DeviceInfoHelper {
    fun getAid(): Int = AppConfig.getAID()
}
