package com.evsaria.android.superb.m_ad.bean

import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel

/**
 * One answer of the ad recall API (comment ads, short-play mid-roll ads) as CommentAdLoader caches
 * it per comment position: status code (0 success, -1 when none came), message and the ads.
 */
class CommentAdResponse {
    var code: Int = -1
    var message: String? = null
    var data: CommentAdResponseData? = null

    val isSuccess: Boolean
        get() = code == 0

    companion object {
        /** A fresh failed answer (nothing came back, or it did not parse). */
        fun emptyResponse(): CommentAdResponse = CommentAdResponse()
    }
}

/** The data block of a recall answer: the parsed ad items. */
class CommentAdResponseData {
    var commentAdList: ArrayList<CommentAdModel>? = null
}
