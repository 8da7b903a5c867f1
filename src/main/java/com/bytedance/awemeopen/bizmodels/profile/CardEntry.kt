/*
 * Gson model for one profile card: type, title and subtitle, light and dark icons, a target URL
 * and a card data string. Missing keys keep the defaults, 0 for type and null elsewhere.
 */
package com.bytedance.awemeopen.bizmodels.profile

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class CardEntry {
    @SerializedName("type")
    val type = 0

    /**
     * Private with no accessor, so other classes cannot read it.
     */
    @SerializedName("card_id")
    private val cardId: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("sub_title")
    val subTitle: String? = null

    @SerializedName("icon_light")
    val iconLight: ImageModel2? = null

    @SerializedName("icon_dark")
    val iconDark: ImageModel2? = null

    @SerializedName("goto_url")
    val gotoUrl: String? = null

    /**
     * Kept as a raw string and not parsed further here.
     */
    @SerializedName("card_data")
    val cardData: String? = null
}
