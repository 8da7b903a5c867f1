package com.bytedance.awemeopen.export.api.card.small.config

import com.bytedance.awemeopen.export.api.card.base.config.BaseCardConfig

class SmallVideoCardConfig : BaseCardConfig() {

    /**
     * 卡片的key
     */
    val cardId: String? = null

    val coverConfig: AosSmallVideoCardCoverConfig? = null

    val titleConfig: AosSmallVideoCardTitleConfig? = null
}
