/*
 * Holds the ad landing-page switches, allow lists, intent-scheme rules and web-info report values
 * that Gson fills from the "land_page_settings" object parsed by RifleAdSettingManager. Every
 * constructor parameter has a default, so Kotlin emits a no-argument constructor and keys missing
 * from the JSON keep these defaults: the switches stay true, the counts and limits stay 0, and the
 * lists and strings stay null. The class only carries values; any checks against the allow lists
 * or limits are done by the code that reads these settings.
 */
package com.bytedance.ies.android.rifle.settings

import com.google.gson.annotations.SerializedName

/**
 * Rifle配置项
 */
data class AdLandPageSettings(
    // 落地页跳转允许列表
    @SerializedName("click_jump_allow_list") val clickJumpAllowList: List<String>? = null,

    // 落地页自动跳转允许列表
    @SerializedName("auto_jump_allow_list") val autoJumpAllowList: List<String>? = null,

    //是否开启跳转控制
    @SerializedName("jump_control_enable") val jumpControlEnable: Boolean = true,

    //是否检测点击事件控制
    @SerializedName("click_control_enable") val clickControlEnable: Boolean = true,

    //小程序跳转控制开关
    @SerializedName("miniapp_jump_control_enable") val miniAppJumpControlEnable: Boolean = true,

    //小程序跳转允许列表
    @SerializedName("jump_miniapp_allow_list") val jumpMiniAppAllowList: List<String>? = null,
    //Intent拦截规则列表
    @SerializedName("intent_scheme_intercept_config") val intentSchemeInterceptConfig: List<IntentSchemeInterceptConfig>? = null,

    //H5信息上报wifi开关
    @SerializedName("web_info_report_wifi_only") val webInfoReportWifiOnly: Boolean = true,

    //H5信息上报最大次数
    @SerializedName("web_info_report_max_count") val webInfoReportMaxCount: Int = 0,

    //H5信息上报限制
    @SerializedName("web_info_report_limit") val webInfoReportLimit: Int = 0,

    //H5信息上报地址
    @SerializedName("web_info_report_url") val webInfoReportUrl: String? = null,

    //Js actlog 地址
    @SerializedName("js_actlog_url") val jsActLogUrl: String? = null,

    //透传密钥
    @SerializedName("passback_secret_key") val passBackSecretKey: String? = null,

    // 分析脚本
    @SerializedName("analytics_script") val analyticsScript: String? = null,
) {
    /**
     * Replaces the generated data-class text and prints every property. The four Boolean switches
     * get an "is" prefix that their property names lack, and passBackSecretKey is printed as its
     * plain value.
     */
    override fun toString(): String {
        return "AdLandPageSettings(clickJumpAllowList=$clickJumpAllowList, autoJumpAllowList=$autoJumpAllowList, " +
                "isJumpControlEnable=$jumpControlEnable, isClickControlEnable=$clickControlEnable, " +
                "isMiniAppJumpControlEnable=$miniAppJumpControlEnable, jumpMiniAppAllowList=$jumpMiniAppAllowList, " +
                "intentSchemeInterceptConfig=$intentSchemeInterceptConfig, " +
                "isWebInfoReportWifiOnly=$webInfoReportWifiOnly, webInfoReportMaxCount=$webInfoReportMaxCount, " +
                "webInfoReportLimit=$webInfoReportLimit, webInfoReportUrl=$webInfoReportUrl, " +
                "jsActLogUrl=$jsActLogUrl, passBackSecretKey=$passBackSecretKey, " +
                "analyticsScript=$analyticsScript" +
                ")"
    }
}
