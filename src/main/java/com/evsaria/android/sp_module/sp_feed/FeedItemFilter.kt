/*
 * Classifies feed items by exact showStyle match; values other than 9850 and 9851 satisfy neither
 * check.
 */
package com.evsaria.android.sp_module.sp_feed

import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem

object FeedItemFilter{


    fun isVideoItem(item: ShortPlayItem) = item.showStyle == 9850

    fun isAdItem(item: ShortPlayItem) = item.showStyle == 9851
}
