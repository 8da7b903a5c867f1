/*
 * Album feed cell; reading lateinit albumInfo before it is set throws
 * UninitializedPropertyAccessException.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.metadata.AlbumInfo

class AlbumFeedCell: AbsFeedCell() {
    @SerializedName("album_info")
    lateinit var albumInfo: AlbumInfo
}
