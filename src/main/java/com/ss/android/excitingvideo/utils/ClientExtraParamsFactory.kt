/*
 * Builds a ClientExtraParams snapshot of the client's current state from services found through
 * ServiceLocator: live availability, storage info, battery, charging, Wi-Fi, network quality, last
 * watch duration and a remaining percentage. Each value is fetched independently, so a missing
 * service yields null for nullable fields and 0 for the 1/0 flags. createCompat serializes that
 * snapshot to a JSON string with Gson.
 */
package com.ss.android.excitingvideo.utils

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.feature.IRewardAdFeatureService
import com.ss.android.excitingvideo.live.ILiveService
import com.ss.android.excitingvideo.model.ClientExtraParams
import com.ss.android.excitingvideo.sdk.IDownloadInfoListener
import kotlin.jvm.JvmStatic

object ClientExtraParamsFactory {
    @JvmStatic
    fun create(): ClientExtraParams {
        // A missing live service counts as not available, which the first argument encodes as 1.
        val isLive = ServiceLocator.get(ILiveService::class.java)?.isLiveAvailable ?: false
        // Arguments are positional, so their order must match the ClientExtraParams constructor.
        return ClientExtraParams(
            // 1 when live is not available
            if (isLive) 0 else 1,
            ServiceLocator.get(IDownloadInfoListener::class.java)?.downloadInfo?.toGsonJsonObject(),
            ServiceLocator.get(IRewardAdFeatureService::class.java)?.getBatteryLevel(),
            ServiceLocator.get(IRewardAdFeatureService::class.java)?.getHARLastResult()?.toGsonJsonObject(),
            if (ServiceLocator.get(IRewardAdFeatureService::class.java)?.isCharging() == true) 1 else 0,
            if (ServiceLocator.get(IRewardAdFeatureService::class.java)?.isWiFi() == true) 1 else 0,
            ServiceLocator.get(IRewardAdFeatureService::class.java)?.getNetQualityLevel(),
            ServiceLocator.get(IRewardAdFeatureService::class.java)?.getLastAdWatchTimeDuration(),
            ServiceLocator.get(IRewardAdFeatureService::class.java)?.getWifiInfo(),
            ServiceLocator.get(IRewardAdFeatureService::class.java)?.getLeftPercent()
        )
    }

    @JvmStatic
    fun createCompat(): String? {
        // Serializes the snapshot through the shared Gson instance via toJsonString.
        return create()?.toJsonString() ?:
            ServiceLocator.get(IDownloadInfoListener::class.java)?.downloadInfo?.toString()
    }
}
