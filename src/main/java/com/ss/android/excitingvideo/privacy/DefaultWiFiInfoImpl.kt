/*
 * Supplies Wi-Fi details from HardwareUtils, passing the MAC address through unchanged and
 * blanking the SSID whenever the privacy hook is on.
 */
package com.ss.android.excitingvideo.privacy

import android.content.Context
import android.net.wifi.WifiInfo
import com.ss.android.deviceregister.utils.HardwareUtils
import com.evsaria.android.base.privacy.PrivacyManager

/**
 * 针对WifiInfo使用限制进行的接口实现
 * 默认实现针对wifi部分进行隐私合规改造
 */
class DefaultWiFiInfoImpl : IWiFiInfoDepend {
    override fun getMacAddress(context: Context?): String? {
        return HardwareUtils.getMacAddress(context)
    }

    override fun getSSID(context: Context?): String? {
        // A null WifiInfo yields a null SSID, unlike the empty string returned under the privacy
        // hook.
        return HardwareUtils.getWifiInfo(context)?.getPrivacyCheckedSsid()
    }

    // Returns an empty SSID while the privacy hook is enabled
    private fun WifiInfo.getPrivacyCheckedSsid(): String? {
        return if (PrivacyManager.isPrivacyHookEnabled()) "" else ssid
    }
}
