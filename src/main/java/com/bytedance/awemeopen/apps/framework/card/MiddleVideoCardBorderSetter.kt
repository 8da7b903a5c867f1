/*
 * Function object that gives an image view the middle video card's border id and a light border
 * shape as its background.
 */
package com.bytedance.awemeopen.apps.framework.card

import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.infra.base.image.AoImageView

internal object MiddleVideoCardBorderSetter: Function1<AoImageView, Unit> {
    override fun invoke(view: AoImageView) {
        view.id = R.id.aos_card_middle_video_cover_border
        view.background = ContextCompat.getDrawable(
            view.context,
            R.drawable.aos_card_shape_border_light
        )
    }
}
