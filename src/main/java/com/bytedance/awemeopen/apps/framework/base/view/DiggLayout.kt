package com.bytedance.awemeopen.apps.framework.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.R

/**
 * The layer over a video where double-tap likes pop up: each addDigg shows a heart centred on the
 * tap point, which grows, fades out and removes itself.
 */
class DiggLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val heartSize = (100 * resources.displayMetrics.density).toInt()

    fun addDigg(x: Float, y: Float) {
        val heart = ImageView(context).apply {
            setImageResource(R.drawable.aos_feed_item_icon_digg_after)
            translationX = x - heartSize / 2f
            translationY = y - heartSize / 2f
            scaleX = 0.6f
            scaleY = 0.6f
        }
        addView(heart, LayoutParams(heartSize, heartSize))
        heart.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(600)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(heart)
                }
            }).start()
    }

    fun hasDiggs(): Boolean = childCount > 0
}
