package com.bytedance.awemeopen.export.api.card.small.config

import com.bytedance.awemeopen.export.api.card.base.config.BaseCardConfig

class SmallVideoCardConfig : BaseCardConfig() {

    /** The left and right padding of the card's info row and its tag (px). */
    var horizontalPadding = (8 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * 卡片的key
     */
    val cardId: String? = null

    val coverConfig: AosSmallVideoCardCoverConfig = AosSmallVideoCardCoverConfig()

    val titleConfig: AosSmallVideoCardTitleConfig = AosSmallVideoCardTitleConfig()
}
