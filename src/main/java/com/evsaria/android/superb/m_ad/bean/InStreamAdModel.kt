package com.evsaria.android.superb.m_ad.bean

import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.superb.dockerbase.misc.ICellData
import com.google.gson.annotations.SerializedName

/**
 * An ad shown inside a video stream (in-stream ad cell). It is its own cell data, like
 * CommentAdModel; a video or a non-empty image list makes it showable (InStreamAdDataProvider).
 */
class InStreamAdModel : AdModel(), ICellData {

    override val cellType: Int get() {
        return FeedCellTypes.inStreamAd
    }

    /**
     * 1 plays the ad muted (AdCellHelper); any other value plays it with sound.
     */
    @SerializedName("mute_type")
    var muteType: Int = 0

    /** Seconds the in-stream ad's mask stays before it can be closed; null when the ad sets none. */
    @SerializedName("show_mask_duration")
    var showMaskDuration: Long? = null
}
