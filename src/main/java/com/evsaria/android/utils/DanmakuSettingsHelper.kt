/*
 * Reads danmaku display switches and web page addresses from SettingService, each with a built-in
 * default used when the setting is absent. The immersive switches come from the
 * bds_danmaku_settings group, and the user's own switch comes from a separate local group. Every
 * page address comes from the URL config group under its own key. The mode is held in memory
 * rather than read from settings.
 */
package com.evsaria.android.utils

import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService

object DanmakuSettingsHelper {

    private var danmakuMode = 2
    private val defaultFlag = 1

    fun isDanmakuImmersiveEnabled(): Boolean {
        //弹幕沉浸开关
        return SettingService.getInstance()
            .getValue(SettingKeyValues.KEY_DANMAKU_IMMERSIVE_ENABLE, SettingKeyValues.DEF_DANMAKU_IMMERSIVE_ENABLE, "bds_danmaku_settings")
    }

    /**
     * Returns the in-memory mode, not a setting; it starts at 2.
     */
    fun getDanmakuMode() = danmakuMode

    fun getDanmakuDefaultSwitchState(): Int {
        //弹幕沉浸默认开关状态
        return SettingService.getInstance()
            .getValue(
                SettingKeyValues.KEY_DANMAKU_IMMERSIVE_DEFAULT_SWITCH_ENABLE,
                SettingKeyValues.DEF_DANMAKU_IMMERSIVE_DEFAULT_SWITCH_STATE,
            "bds_danmaku_settings")
    }
    /**
     * Defaults to false when nothing is stored. It is read from a local group kept apart from the
     * other danmaku settings.
     */
    fun getUserDanmuSwitch(): Boolean? {
        return SettingService.getInstance()
            .getValue(
                "user_change_danmu_switch",
                false,
                    "__local__bds_danmaku_settings")
    }
    /**
     * Each URL getter below returns the configured value for its key, or its fixed default page
     * when that key is missing.
     */
    fun getUserPrivacyUrl(): String {
        return SettingService.getInstance()
            .getValue("user_privacy", "https://pages.example/magic/eco/runtime/release/658c128e6005ac06caced908?appType=app&magic_page_no=1", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getUserAgreementUrl(): String {
        return SettingService.getInstance()
            .getValue("user_agreement", "https://pages.example/magic/eco/runtime/release/658c12f04236f906c33cb56b?appType=app&magic_page_no=1", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getTemaiPrivacyUrl(): String {
        return SettingService.getInstance()
            .getValue("temai_privacy", "https://cdn.example/obj/shop/privacy.html", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getTemaiUserUrl(): String {
        return SettingService.getInstance()
            .getValue("temai_user", "https://cdn.example/obj/shop/user.html", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getLoginFaqUrl(): String {
        return SettingService.getInstance()
            .getValue("login_faq", "https://api.example/ucenter_web/app/main/faq", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getConflictPromptUrl(): String {
        return SettingService.getInstance()
            .getValue("conflict_prompt", "https://api.example/passport/mobile/conflict_solve/", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getAccountCancellationUrl(): String {
        return SettingService.getInstance()
            .getValue("account_cancellation", "https://api.example/ucenter_web/app/main/account-remove", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getDeviceManagementUrl(): String {
        return SettingService.getInstance()
            .getValue("device_management", "https://api.example/ucenter_web/app/main/login_device", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
    fun getManualAppealUrl(): String {
        return SettingService.getInstance()
            .getValue("manual_appeal", "https://h5.example/bds_web_proto/manual_appeal/", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }

    /**
     * Key lookup is exact, so the stored key must match this spelling, or the default page is
     * returned.
     */
    fun getComplaintGuideUrl(): String {
        return SettingService.getInstance()
            .getValue("complanit_guide", "https://h5.example/bds_web_proto/complanit_guide/", SettingKeyValues.KEY_BDS_URL_CONFIG)
    }
}
