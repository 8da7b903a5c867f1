/*
 * Shows a network-error panel, inflated from a layout into this frame, with an image, a title, a
 * message and a retry button. Each time the view itself becomes visible, it waits for the next
 * layout pass, checks whether the retry button is cut off on screen and raises it by changing its
 * top margin. The two theme methods only recolor the texts and the retry background.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView

open class NetErrorView constructor(context: Context) : FrameLayout(context) {
    private var infoImage: ImageView? = null
    private var titleView: DmtTextView? = null
    private var contentView: DmtTextView? = null

    private var retryButton: DmtTextView? = null

    init {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.aos_view_default_net_error_info, this, true)
        infoImage = findViewById(R.id.image_info)
        titleView = findViewById(R.id.title_info)
        contentView = findViewById(R.id.content_info)

        retryButton = findViewById(R.id.retry_btn)
    }

    /**
     * Visibility changes of ancestors also arrive here; only this view's own change to VISIBLE
     * triggers the adjustment.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this && visibility == View.VISIBLE) {
            adjustRetryButtonPosition()
        }
    }

    private fun adjustRetryButtonPosition() {
        // Posting waits until the button has been measured and laid out, so measuredHeight and the
        // visible rect are current.
        retryButton?.post {
            // 如果重试按钮被截断，则向上平移被截断的高度
            retryButton?.run {
                val rect = Rect()
                // getGlobalVisibleRect 获取屏幕上的可见区域大小
                if (getGlobalVisibleRect(rect)) {
                    // Partly clipped: lift the button by the hidden part. For example, a height of
                    // 40 with 25 visible moves a top margin of 100 to 85. The new margin stays on
                    // the params, so later shows start from it.
                    if (rect.height() < measuredHeight) {
                        val moveUpMargin = measuredHeight - rect.height()
                        val topMargin = (layoutParams as ViewGroup.MarginLayoutParams).topMargin
                        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin - moveUpMargin
                        this@NetErrorView.requestLayout()
                    }
                } else {
                    // Fully off screen: lift the button by its whole height, but only when the
                    // margin would stay zero or more.
                    val topMargin = (layoutParams as ViewGroup.MarginLayoutParams).topMargin - measuredHeight
                    if (topMargin >= 0) {
                        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
                        this@NetErrorView.requestLayout()
                    }
                }
            }
        }
    }

    fun applyDarkTheme() {
        titleView?.setTextColor(resources.getColor(R.color.aos_const_text_inverse2))
        contentView?.setTextColor(resources.getColor(R.color.aos_reverse_t_tertiary))
        retryButton?.setBackgroundResource(R.drawable.aos_dark_theme_bg_retry_button)
        retryButton?.setTextColor(resources.getColor(R.color.aos_const_text_inverse2))
    }

    fun applyLightTheme() {
        titleView?.setTextColor(resources.getColor(R.color.aos_text_reverse))
        contentView?.setTextColor(resources.getColor(R.color.aos_text_reverse3))
        retryButton?.setBackgroundResource(R.drawable.aos_light_theme_bg_retry_button)
        retryButton?.setTextColor(resources.getColor(R.color.aos_text_reverse))
    }
}
