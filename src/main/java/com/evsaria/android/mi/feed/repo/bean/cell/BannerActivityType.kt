/*
 * Int codes stored in Banner.activityType; Banner defaults to NORMAL.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

object BannerActivityType {
    const val NORMAL = 0
    @Deprecated(message = "2019年春节活动使用，活动结束之后请勿再次使用")
    const val DIAMOND = 1
}
