/*
 * Attaches a device-description object under "device_info" to an ad's JSON payload when the ad's
 * AB-test settings turn anti-cheating on for the given label. Values that stay fixed for the
 * process are gathered once into a cached object when this object is first initialized. Each
 * create call copies those values into a fresh object and adds values read at call time:
 * brightness, storage, charging, battery and Wi-Fi details. Services are looked up through
 * ServiceLocator, so a missing service leaves its value null instead of failing.
 */
package com.ss.android.excitingvideo.utils

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.bytedance.common.utility.UIUtils
import com.ss.android.deviceregister.utils.RomUtils
import com.ss.android.excitingvideo.IAppContext
import com.ss.android.excitingvideo.feature.IRewardAdFeatureService
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.sdk.IDownloadInfoListener
import com.ss.android.excitingvideo.utils.extensions.putAll
import org.json.JSONObject

object AntiCheatingParamsFactory {

    fun addAntiCheatingParamsIfNeed(baseAd: BaseAd?, label: String, json: JSONObject?): JSONObject? {
        // Both checks must pass: the flag must be true and the label must be in the enabled list.
        // A null ad, null params or null label list all count as off.
        if (baseAd?.sdkAbTestParams?.enableAntiCheating == true
                && baseAd.sdkAbTestParams?.enableAntiCheatingLabels?.contains(label) == true) {
            // Mutates the caller's object; with a null json the safe call skips create entirely
            // and null is returned.
            json?.put("device_info", create())
        }
        return json
    }

    // Device values that do not change while the process runs, collected once
    private val deviceStaticInfo: JSONObject = initDeviceStaticInfo()

    private fun initDeviceStaticInfo(): JSONObject {
        return JSONObject().apply {
            // Root state is stored as 1 or 0 rather than a boolean.
            put("rooted", if (RewardedAdDeviceUtils.isRoot()) 1 else 0)
            put("rom_version", RomUtils.getRomInfo())
            put("screen_height", UIUtils.getScreenHeight(ServiceLocator.get(IAppContext::class.java)?.context))
            put("screen_width", UIUtils.getScreenWidth(ServiceLocator.get(IAppContext::class.java)?.context))
            // These are null when the feature service is not registered, and org.json's put with a
            // null value leaves the key out.
            put("cpu_core_num", ServiceLocator.get(IRewardAdFeatureService::class.java)?.getCpuCoreNumbers())
            put("cpu_max_freq_khz", ServiceLocator.get(IRewardAdFeatureService::class.java)?.getCpuMaxFreqKHZ())
            put("total_mem", ServiceLocator.get(IRewardAdFeatureService::class.java)?.getTotalMemory())
        }
    }

    fun create(): JSONObject {
        val context = ServiceLocator.get(IAppContext::class.java)?.context
        val deviceInfoJson = JSONObject()
        // Per-call keys below are put on this fresh object, not on the cached static one.
        deviceInfoJson.putAll(deviceStaticInfo)
        deviceInfoJson.put("screen_bright_pct", RewardedAdDeviceUtils.getScreenBrightnessPercent(context))
        deviceInfoJson.put("space_info", ServiceLocator.get(IDownloadInfoListener::class.java)?.downloadInfo)
        deviceInfoJson.put("is_charging", if (RewardedAdDeviceUtils.isCharging(ServiceLocator.get(IAppContext::class.java)?.context)) 1 else 0)
        deviceInfoJson.put("battery_remaining_pct", RewardedAdDeviceUtils.getBatteryLevel(ServiceLocator.get(IAppContext::class.java)?.context))
        // The SSID and MAC keys appear only when the feature service exists and returns Wi-Fi
        // info.
        ServiceLocator.get(IRewardAdFeatureService::class.java)?.getWifiInfo()?.let {
            deviceInfoJson.put("ssid", it.ssid)
            deviceInfoJson.put("wifi_mac", it.mac)
        }
        return deviceInfoJson
    }
}
