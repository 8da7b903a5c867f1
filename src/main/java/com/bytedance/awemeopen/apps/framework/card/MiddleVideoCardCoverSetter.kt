package com.bytedance.awemeopen.apps.framework.card

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.infra.base.image.AoImageView

/**
 * Tags an image view with the middle video card cover id and leaves everything else unchanged.
 */
internal object MiddleVideoCardCoverSetter: Function1<AoImageView, Unit> {
    override fun invoke(imageView: AoImageView) {
        imageView.id = R.id.aos_card_middle_video_cover
    }
}
