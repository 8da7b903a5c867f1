/*
 * Names the settings group and keys that drive grey mode: an integer status picking the strategy,
 * plus JSON arrays of home channel list ids and activity class names, each with its default.
 */
package com.evsaria.android.legal

import com.evsaria.android.social.base.settings.annotation.SettingsField

import java.io.Serializable

import org.json.JSONArray

object GreyConfigSettingKeys : Serializable {

    val BDS_GREY_CONFIG = "bds_grey_config"

    /** 黑白化策略：0=关闭, 1=指定首页列表, 2=指定页面, 3=全局黑白 */
    @SettingsField
    val STATUS = "status"
    val DEFAULT_STATUS = 0

    @SettingsField
    val GREY_HOME_PAGE_LIST_IDS = "grey_home_page_list_ids"
    val DEFAULT_GREY_HOME_PAGE_LIST_IDS = JSONArray()

    @SettingsField
    val GREY_ACTIVITIES = "grey_activities"
    val DEFAULT_GREY_ACTIVITIES = JSONArray()
}
