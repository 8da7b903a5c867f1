/*
 * Base class for device features reported with reward ads, where null means a value is not
 * provided. Battery, charging, memory and CPU values come from utility classes, using the
 * application context from ServiceLocator. WiFi state, network quality and the result getters
 * return null unless a subclass overrides them. The watch duration comes from
 * WatchAdDurationUtils, and WiFi info comes from a pluggable IWiFiInfoDepend.
 */
package com.ss.android.excitingvideo.feature

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.IAppContext
import com.ss.android.excitingvideo.model.RewardAdWifiInfo
import com.ss.android.excitingvideo.privacy.DefaultWiFiInfoImpl
import com.ss.android.excitingvideo.privacy.IWiFiInfoDepend
import com.ss.android.excitingvideo.settings.ISettingsDepend
import com.ss.android.excitingvideo.utils.RewardedAdCpuUtils
import com.ss.android.excitingvideo.utils.RewardedAdDeviceUtils
import org.json.JSONObject

abstract class IRewardAdFeatureService {

    open fun isWiFi(): Boolean? {
        return null
    }

    open fun isCharging(): Boolean? {
        return RewardedAdDeviceUtils.isCharging(ServiceLocator.get(IAppContext::class.java)?.context)
    }

    open fun getBatteryLevel(): Int? {
        return RewardedAdDeviceUtils.getBatteryLevel(
            ServiceLocator.get(IAppContext::class.java)?.context
        )
    }

    open fun getNetQualityLevel(): Int? {
        return null
    }

    open fun getCpuCoreNumbers(): Int? {
        return RewardedAdCpuUtils.getCpuCoreNumbers()
    }

    open fun getCpuMaxFreqKHZ(): Int? {
        return RewardedAdCpuUtils.getCpuMaxFreqKHZ()
    }

    open fun getTotalMemory(): Long? {
        return RewardedAdCpuUtils.getTotalMemory(ServiceLocator.get(IAppContext::class.java)?.context)
    }

    /**
     * 获取上次看广告时长，单位为秒
     */
    fun getLastAdWatchTimeDuration(): Long? {
        // Integer division truncates, so 1,999 ms gives 1 s. Each call also restarts the timer in
        // WatchAdDurationUtils, so two calls in a row measure the gap between them.
        return WatchAdDurationUtils.getLastWatchAdDurationMillis()?.div(1000)
    }

    open fun getOHRResultHand(): Int? {
        return null
    }

    open fun getHARLastResult(): JSONObject? {
        return null
    }

    open fun getLeftPercent(): Float? {
        return null
    }

    fun getWifiInfo(): RewardAdWifiInfo? {
        val settings = ServiceLocator.get(ISettingsDepend::class.java)
        // WiFi info is collected only when settings enable it; with no ISettingsDepend it counts
        // as disabled and null is returned.
        if (settings?.enableReportWifiInfo() == true) {
            // An IWiFiInfoDepend from ServiceLocator is preferred over DefaultWiFiInfoImpl.
            val wifiInfoDepend: IWiFiInfoDepend = ServiceLocator.get(
                IWiFiInfoDepend::class.java
            ) ?: DefaultWiFiInfoImpl()

            return RewardAdWifiInfo(
                macAddress = wifiInfoDepend.getMacAddress(
                    ServiceLocator.get(IAppContext::class.java)?.context
                ),
                ssid = wifiInfoDepend.getSSID(
                    ServiceLocator.get(IAppContext::class.java)?.context
                )
            )
        }
        return null
    }
}
