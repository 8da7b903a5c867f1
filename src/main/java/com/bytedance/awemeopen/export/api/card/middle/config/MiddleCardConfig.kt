package com.bytedance.awemeopen.export.api.card.middle.config

import com.bytedance.awemeopen.export.api.card.base.config.BaseCardConfig

class MiddleCardConfig : BaseCardConfig() {
    var cardType = 0
        private set
    var titleConfig: AosMiddleVideoCardTitleConfig? = null
        private set
    var coverConfig: AosMiddleVideoCardCoverConfig? = null
        private set
    var durationConfig: AosMiddleVideoCardDurationConfig? = null
        private set
    var bottomInfoConfig: AosMiddleVideoCardBottomInfoConfig? = null
        private set
}
