/*
 * Feed cell carrying collection album info from the collection_info key; it stays null when the
 * JSON omits that key.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.extra.CollectionAlbumInfo

/**
 * 合辑专辑详情 FeedCell
 *
 */
class CollectionAlbumCell : AbsFeedCell() {

    @SerializedName("collection_info")
    var collectionAlbumInfo: CollectionAlbumInfo? = null

}
