/*
 * Answers which host app the SDK runs in. Aweme or Toutiao is decided by a compile-time constant.
 * The lite and Volcano variants are decided by comparing the host app id in the monitor params
 * against fixed ids.
 */
package com.ss.android.excitingvideo.utils

import com.ss.android.excitingvideo.sdk.InnerVideoAd
import kotlin.jvm.JvmStatic

object FlavorUtils {
    private const val HOST_AWEME = "aweme"
    private const val HOST_TOUTIAO = "toutiao"
    private const val currentHost = HOST_AWEME
    private const val AWEME_LITE_APP_ID = "2329"
    private const val VOLCANO_APP_ID = "1112"

    @JvmStatic
    fun isAweme(): Boolean = HOST_AWEME == currentHost

    @JvmStatic
    fun isToutiao(): Boolean = HOST_TOUTIAO == currentHost

    @JvmStatic
    fun isAwemeLite(): Boolean {
        // False when the monitor params model or its hostAid is null.
        return AWEME_LITE_APP_ID == InnerVideoAd.inst().excitingMonitorParamsModel?.hostAid
    }

    @JvmStatic
    fun isVolcanoApp(): Boolean {
        return VOLCANO_APP_ID == InnerVideoAd.inst().excitingMonitorParamsModel?.hostAid
    }
}
