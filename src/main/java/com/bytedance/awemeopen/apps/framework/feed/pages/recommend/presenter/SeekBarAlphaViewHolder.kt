package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.animation.ValueAnimator
import android.view.View
import android.widget.SeekBar
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter

/**
 * Fades the feed page out while the seek bar is dragged and back in when the drag ends.
 */
class SeekBarAlphaViewHolder(
    itemView: View,
    private val seekBar: ListenerHost? = null
) : FeedBasePresenter<FeedItemState>(itemView) {
    private var data: FeedItemState? = null
    /**
     * Looked up at construction, so itemView must already contain feed_page.
     */
    private val pageView: View = findView(R.id.feed_page)

    /**
     * Both fades last 250 ms and write pageView.alpha directly.
     */
    private val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 250
        addUpdateListener { animator ->
            val alpha = animator.animatedValue as Float
            pageView.alpha = alpha
        }
    }
    private val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 250
        addUpdateListener { animator ->
            val alpha = animator.animatedValue as Float
            pageView.alpha = alpha
        }
    }

    private val seekBarChangeListener = object : ListenerHost.SeekBarTouchListener {
        override fun onStartTrackingTouch(bar: SeekBar) {
            // Both animators are ended first so any running fade jumps to its end value and cannot
            // keep writing alpha alongside the new one.
            fadeInAnimator.end()
            fadeOutAnimator.end()
            fadeOutAnimator.start()
        }

        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        override fun onTrackingStopped(bar: SeekBar, fromUser: Boolean) {
            fadeInAnimator.end()
            fadeOutAnimator.end()
            fadeInAnimator.start()
        }
    }

    override fun onBind(data: FeedItemState) {
        this.data = data
    }

    override fun onSelected() {
        // Listening happens only while selected. With no seekBar, the page never fades.
        seekBar?.addSeekBarTouchListener(seekBarChangeListener)
    }

    override fun onUnselected() {
        seekBar?.removeSeekBarTouchListener(seekBarChangeListener)
    }
}
