/*
 * Groups the title, cover, duration and bottom-info configs on top of the base card margins. Every
 * property has a private setter, so each instance keeps the defaults built at construction.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import com.bytedance.awemeopen.export.api.card.base.config.BaseCardConfig

class MiddleCardConfig : BaseCardConfig() {
    var cardType = 0
        private set
    var titleConfig: AosMiddleVideoCardTitleConfig = AosMiddleVideoCardTitleConfig()
        private set
    /**
     * Properties initialize in declaration order, so cardType is 0 here and the cover takes the
     * non-1 branch, giving 225×300dp.
     */
    var coverConfig: AosMiddleVideoCardCoverConfig = AosMiddleVideoCardCoverConfig(cardType)
        private set
    var durationConfig: AosMiddleVideoCardDurationConfig = AosMiddleVideoCardDurationConfig()
        private set
    var bottomInfoConfig: AosMiddleVideoCardBottomInfoConfig = AosMiddleVideoCardBottomInfoConfig()
        private set
}
