package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A channel's own colours (a category's "color_conf"), as colour strings such as "#FFFFFF": the
 * channel background and the tab text when unselected and selected.
 */
class TabColorBean : Serializable {
    @SerializedName("channel_bg_color")
    var channelBgColor: String? = null

    @SerializedName("tab_normal_color")
    var tabNormalColor: String? = null

    @SerializedName("tab_select_color")
    var tabSelectColor: String? = null
}
