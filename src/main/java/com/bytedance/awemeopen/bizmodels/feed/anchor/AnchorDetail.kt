/*
 * Gson model of anchor detail: type, title, extra, icon and titleTag are public vars and the rest
 * are private. The icon is an ImageModel2, and display_info is read with the AfterPlayInfo model.
 */
package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class AnchorDetail {
    companion object

    @SerializedName("id")
    private val detailId: String? = null

    /**
     * Nullable Int, so a missing type stays null rather than becoming 0.
     */
    @SerializedName("type")
    var type: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("extra")
    var extra: String? = null

    @SerializedName("icon")
    var icon: ImageModel2? = null

    @SerializedName("open_url")
    private val openUrl: String? = null

    @SerializedName("mp_url")
    private val mpUrl: String? = null

    @SerializedName("web_url")
    private val webUrl: String? = null

    @SerializedName("log_extra")
    private val logExtra: String? = null

    @SerializedName("title_tag")
    var titleTag: String? = null

    /**
     * The display_info key is parsed with the AfterPlayInfo model.
     */
    @SerializedName("display_info")
    private val displayInfo: AfterPlayInfo? = null
}
