/*
 * Groups a cell id, its ad feed cell and two nullable log strings.
 */
package com.evsaria.android.superb.m_ad.wc_miniapp

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell

class MiniAppCellArgs(

        val cellId: Long,

        /**
         * 广告FeedCell对象
         */
        val feedCell: AdFeedCell,
        val logTag: String?,
        val logRefer: String?
) {
}
