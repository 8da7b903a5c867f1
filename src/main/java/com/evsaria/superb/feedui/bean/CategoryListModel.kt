/*
 * Gson-mapped result of the category list request: the tab entries, an optional short play lead
 * config, a teen alert flag and the default channel, which is 1 when absent.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryListModel : Serializable {

    @SerializedName("category_list")
    var categoryItems: List<CategoryItem>? = null

    @SerializedName("need_shortplay_config")
    var needShortPlayConfig: NeedShortPlayConfig? = null

    @SerializedName("show_teen_alert")
    var showTeenAlert: Boolean = false

    @SerializedName("default_channel")
    var defaultChannel: Int = 1
}
