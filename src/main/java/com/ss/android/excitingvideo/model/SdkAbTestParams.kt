/*
 * Holds SDK A/B test switches parsed from a JSON string, with a helper that decides whether a
 * per-ad-source switch applies to a given ad source. Callers get an instance from fromJson and
 * pass its AbTestAdFromParams fields, together with an ad source, to containAdFrom.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.utils.GsonUtil

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a reflective Gson
 * build can then keep these defaults for keys the JSON omits, such as the four labels in
 * enableAntiCheatingLabels.
 */
data class SdkAbTestParams(
    @SerializedName("enable_video_preload") val enableVideoPreload: Int = 0, // 是否开启预加载
    @SerializedName("video_resolution") val videoResolution: String? = null, // 激励视频播放的清晰度
    @SerializedName("enable_hardware_decode") val enableHardwareDecode: Boolean = false,
    @SerializedName("enable_hardware_decode_reward")
    val enableHardwareDecodeReward: AbTestAdFromParams<Boolean>? = null,
    @SerializedName("enable_novel_video_preload") val enableNovelVideoPreload: Int = 0,
    @SerializedName("novel_video_preload_size") val novelVideoPreloadSize: Long = 0L,
    @SerializedName("video_preload_size") val videoPreloadSize: Long = 0L,
    @SerializedName("disable_ad_url_block") val disableAdUrlBlock: Boolean = false,
    @SerializedName("disable_ad_image_block") val disableAdImageBlock: Boolean = false,
    @SerializedName("enable_video_sr_reward") val enableVideoSRReward: AbTestAdFromParams<Int>? = null,
    @SerializedName("enable_intercept_preload_event") val enableInterceptPreloadEvent: Boolean = true,
    @SerializedName("enable_web_feedback") val enableWebFeedback: AbTestAdFromParams<Boolean>? = null,
    @SerializedName("enable_feedback_change") val enableFeedbackChange: Boolean = false,
    @SerializedName("enable_bit_rate_select") val enableBitRateSelect: AbTestAdFromParams<Boolean>? = null,
    @SerializedName("enable_video_pre_render") val enableVideoPreRender: AbTestAdFromParams<Boolean>? = null,
    @SerializedName("enable_fallback_exo_first") val enableFallbackExoFirst: Boolean = false,
    @SerializedName("enable_video_engine_looper") val enableVideoEngineLooper: AbTestAdFromParams<Boolean>? = null,
    @SerializedName("hegui_standard_cancel_modal") val heguiStandardCancelModal: Boolean = false,
    @SerializedName("timer_optimise") val enableTimerOptimise: Boolean = false,
    @SerializedName("enable_live_pre_stream") val enableLivePreStream: Boolean = false,
    @SerializedName("enable_feedback_event") val enableFeedbackEvent: Boolean = false,
    @SerializedName("enable_anti_cheating") val enableAntiCheating: Boolean = false,
    @SerializedName("enable_anti_cheating_labels") val enableAntiCheatingLabels: List<String>? =
        listOf("click", "realtime_click", "otherclick", "close"),
    @SerializedName("disable_template_memory_cache") val disableTemplateMemoryCache: Boolean = false
) {
    companion object {
        /**
         * JvmStatic exposes both helpers to Java as static methods on SdkAbTestParams, not only
         * through the Companion instance.
         */
        @JvmStatic
        fun fromJson(jsonString: String?): SdkAbTestParams? {
            // Gson returns null for a null or empty string and throws on malformed JSON, so
            // callers must handle both outcomes.
            return GsonUtil.getGson().fromJson(jsonString, SdkAbTestParams::class.java)
        }

        // An empty or missing ad-from list matches every ad source
        @JvmStatic
        fun containAdFrom(abTestAdFromParams: AbTestAdFromParams<*>?, adFrom: String?): Boolean {
            // A missing params object means the switch was never configured, so no ad source
            // matches.
            if (abTestAdFromParams == null) return false
            val adFromList = abTestAdFromParams.adFromList
            // With a list of "a" and "b", adFrom "b" gives true and "c" gives false; a null adFrom
            // matches a non-empty list only if the list contains null.
            return adFromList.isNullOrEmpty() || adFrom in adFromList
        }
    }
}
