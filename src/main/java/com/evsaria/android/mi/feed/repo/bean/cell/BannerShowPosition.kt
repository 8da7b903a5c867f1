/*
 * Int codes for where a banner is shown. The values skip 4 and jump to 22 and 33, so treat them as
 * fixed codes, not indexes.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

object BannerShowPosition {
    const val MY_FRAGMENT = 1
    const val FEED = 2
    const val PUBLISH = 3
    const val GAME = 5
    const val SHARE = 6
    /**
     * 发现页推荐
     */
    const val DISCOVER = 22

    /**
     * 优化发现页专用banner类型
     */
    const val OPTIMIZE_DISCOVER = 33
}
