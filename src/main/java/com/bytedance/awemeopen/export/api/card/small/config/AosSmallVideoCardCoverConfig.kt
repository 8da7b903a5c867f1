/*
 * Cover styling for the small video card, adding to the base cover config the colour at which the
 * bottom shadow starts.
 */
package com.bytedance.awemeopen.export.api.card.small.config

import androidx.annotation.ColorInt
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardCoverConfig
import com.bytedance.awemeopen.export.api.util.ColorResolver

@Keep
class AosSmallVideoCardCoverConfig : AosBaseVideoCardCoverConfig() {

    @ColorInt
    var bottomShadowStartColor = ColorResolver.resolve("")
}
