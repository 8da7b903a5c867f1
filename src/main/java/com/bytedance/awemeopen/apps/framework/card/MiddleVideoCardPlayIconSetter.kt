/*
 * Function object that gives an image view the card video play-icon id and the play icon drawable.
 */
package com.bytedance.awemeopen.apps.framework.card

import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.R

internal object MiddleVideoCardPlayIconSetter: Function1<ImageView, Unit> {
    override fun invoke(imageView: ImageView) {
        imageView.id = R.id.aos_card_video_play_icon
        imageView.setImageResource(R.drawable.aos_middle_video_card_play_icon)
    }
}
