/*
 * Gson-mapped title style for a category tab, read from title_style_conf; both style codes fall
 * back to 1 when their keys are missing.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel

import java.io.Serializable

class CategoryItemStyle : Serializable {

    @SerializedName("text")
    var categoryName: String = ""

    @SerializedName("unselect_style")
    var unselectedStyle: Int = 1

    @SerializedName("select_style")
    var selectedStyle: Int = 1

    @SerializedName("icon_url")
    var unselectedUrl: String? = null

    @SerializedName("title_img")
    var selectedImageInfo: ImageModel? = null
}
