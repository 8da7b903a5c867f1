/*
 * Gson model of integer commerce permission flags, each 0 when its key is missing; only enterprise
 * is public.
 */
package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

class PermissionFlags {
    @SerializedName("top_item")
    private val topItem = 0

    @SerializedName("enterprise")
    val enterprise = 0

    @SerializedName("head_image")
    private val headImage = 0

    @SerializedName("star_atlas_order")
    private val starAtlasOrder = 0

    /**
     * The field name drops the e_ prefix of its JSON key.
     */
    @SerializedName("e_homepage_tab_management")
    private val homepageTabManagement = 0

    @SerializedName("elite_login")
    private val eliteLogin = 0
}
