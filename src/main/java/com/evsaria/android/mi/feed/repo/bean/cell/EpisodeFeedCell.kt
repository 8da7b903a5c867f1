/*
 * Feed cell pairing one feed item, read from key item, with its album info; each is null when its
 * key is absent.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.metadata.AlbumInfo

/**
 * 超大专辑剧集 FeedCell
 *
 */
class EpisodeFeedCell: AbsFeedCell() {

    @SerializedName("item")
    var feedItem: AbsFeedItem? = null

    @SerializedName("album_info")
    var albumInfo : AlbumInfo? = null
}
