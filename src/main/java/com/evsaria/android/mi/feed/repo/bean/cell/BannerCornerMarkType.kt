/*
 * Int codes for BannerCornerMark.markType; Unknown (0) is its default.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

object BannerCornerMarkType {
    const val Unknown = 0
    const val AD = 1
}
