// Stand-in for the Rifle hybrid-container SDK (settings.model.*): the rifle settings as the host's JSON gives them; every block has defaults.
package com.bytedance.ies.android.rifle.settings.model

import com.google.gson.annotations.SerializedName

class RifleSettingsModel {
    @SerializedName("file_access_setting")
    var fileAccessSetting: FileAccessSetting = FileAccessSetting()

    @SerializedName("page_settings")
    var pageSettings: PageSettings = PageSettings()

    @SerializedName("input_mode_settings")
    var inputModeSettings: InputModeSettings = InputModeSettings()

    @SerializedName("container_settings")
    var containerSettings: ContainerSettings? = null

    @SerializedName("analytics_settings")
    var analyticsSettings: AnalyticsSettings = AnalyticsSettings()

    @SerializedName("monitor_settings")
    var monitorSettings: MonitorSettings = MonitorSettings()
}

class FileAccessSetting {
    @SerializedName("enable")
    var isEnabled: Boolean = false

    @SerializedName("hardware_accelerated")
    var hardwareAccelerated: Boolean? = null

    @SerializedName("gecko_settings")
    var geckoSettings: GeckoSettings? = null

    /** The landing page's keyboard handling; absent means the page does not adjust. */
    @SerializedName("input_mode_settings")
    var inputModeSettings: InputModeSettings? = null
}

class PageSettings {
    @SerializedName("nav_bar_update_enabled")
    var navBarUpdateEnabled: Boolean = true

    /** Window in ms during which a tap counts as recent for the WebView's touch handling. */
    @SerializedName("time_interval")
    var timeInterval: Long = 1000L

    @SerializedName("host_white_list")
    var hostWhiteList: List<String>? = null
}

class InputModeSettings {
    @SerializedName("input_mode")
    var inputMode: Int = 0

    @SerializedName("use_geckox_v4")
    var useGeckoXV4: Boolean = true

    @SerializedName("update_when_init")
    var updateWhenInit: Boolean = true

    @SerializedName("slide_back_enabled")
    var slideBackEnabled: Boolean? = null

    @SerializedName("slide_back_intercept_enabled")
    var slideBackInterceptEnabled: Boolean? = null

    /** 0 leaves the window as it is; any other mode pads the page by the keyboard's height. */
    fun needAdjustInputMode(): Boolean = inputMode != 0

    fun isSlideBackEnabled(): Boolean? = slideBackEnabled

    fun isSlideBackInterceptEnabled(): Boolean? = slideBackInterceptEnabled
}

class ContainerSettings {
    @SerializedName("media_settings")
    var mediaSettings: MediaSettings? = null

    @SerializedName("gecko_settings")
    var geckoSettings: GeckoSettings? = null
}

class MediaSettings {
    @SerializedName("enable_auto_play_bgm")
    var enableAutoPlayBGMParam: Boolean = false
}

class GeckoSettings {
    /** Pages whose URL contains one of these are never served from the WebView cache. */
    @SerializedName("url_list")
    var urlList: List<String>? = null
}

class AnalyticsSettings {
    @SerializedName("enable")
    var enable: Boolean = false
}

class MonitorSettings {
    /** Offline channels preloaded when a loader config is made. */
    @SerializedName("channel_list")
    var channelList: List<String>? = null
}
