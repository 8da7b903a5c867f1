package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

/** The live room data a live ad carries as raw JSON ("raw_live"): title and the anchor. */
data class RawLive(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("title") val title: String? = null,
    @SerializedName("owner") val owner: Owner? = null,
    @SerializedName("owner_open_id") val ownerOpenId: String? = null
) {
    data class Owner(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("nickname") val nickname: String? = null,
        @SerializedName("avatar_thumb") val avatarThumb: UrlModel? = null
    )
}
