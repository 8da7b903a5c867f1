package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.animation.ValueAnimator
import android.view.View
import android.widget.SeekBar
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.domain.series.SeriesState

internal class SeekBarFadePresenter(
    itemView: View,
    private val seekBar: ListenerHost?
) : FeedBasePresenter<SeriesState>(itemView) {

    private var currentData: SeriesState? = null
    /**
     * The view whose alpha both animators drive. The page fades out while the seek bar is dragged
     * and fades back in when the drag stops.
     */
    private val pageView: View = findViewById(R.id.feed_page)

    /**
     * 250 ms fade from fully opaque (1.0) to fully transparent (0.0).
     */
    private val fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
        duration = 250
        addUpdateListener {
            val alpha = it.animatedValue as Float
            pageView.alpha = alpha
        }
    }

    private val fadeInAnimator = ValueAnimator.ofFloat(0f, 1.0f).apply {
        duration = 250
        addUpdateListener {
            val alpha = it.animatedValue as Float
            pageView.alpha = alpha
        }
    }

    override fun onBind(data: SeriesState) {
        currentData = data
    }

    /**
     * The drag listener is attached only while this page is selected, so only the selected page
     * reacts to seek bar touches.
     */
    override fun onSelected() {
        seekBar?.addSeekBarTouchListener(seekListener)
    }

    override fun onUnselected() {
        seekBar?.removeSeekBarTouchListener(seekListener)
    }

    private val seekListener = object : ListenerHost.SeekBarTouchListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // 当正在拖动的时候
        }

        // Both animators are ended first, so the fade that starts here is the only one still
        // changing pageView.alpha.
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // 当开始拖动的时候
            fadeInAnimator.end()
            fadeOutAnimator.end()
            fadeOutAnimator.start()
        }

        // Same order as onStartTouch. Any running fade is finished before the fade-in starts.
        override fun onTrackingStopped(seekBar: SeekBar, isPlaying: Boolean) {
            // 当结束拖动的时候
            fadeInAnimator.end()
            fadeOutAnimator.end()
            fadeInAnimator.start()
        }
    }
}
