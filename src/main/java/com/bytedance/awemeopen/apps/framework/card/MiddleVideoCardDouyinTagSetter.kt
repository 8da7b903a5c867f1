/*
 * Function object that gives an image view the card video tag id and its tag drawable.
 */
package com.bytedance.awemeopen.apps.framework.card

import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.R

internal object MiddleVideoCardDouyinTagSetter: Function1<ImageView, Unit> {
    override fun invoke(imageView: ImageView) {
        imageView.id = R.id.aos_card_video_douyin_tag
        imageView.setImageResource(R.drawable.aos_small_video_card_douyin_tag)
    }
}
