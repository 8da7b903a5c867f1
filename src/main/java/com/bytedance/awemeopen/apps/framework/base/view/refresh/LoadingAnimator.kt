/*
 * Drives the pull-to-refresh header views from the refresh layout's listener callbacks. While
 * dragging, onOverScroll moves the title and loading containers with the offset and cross-fades
 * them by progress. On release, onRelease slides both back to zero and hides the loading
 * container. startLoadingAnimation does the same slide-back, but it keeps the container and starts
 * the balls. showLoading and hideLoading switch directly between the loading and idle states. Only
 * the animator from startLoadingAnimation is stored, so a new start or hideLoading can cancel it.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.Log
import android.view.View

/**
 * 下拉刷新动画
 */
class LoadingAnimator(
    private val doubleBall: DoubleColorBallAnimationView?,
    private val text: View?,
    private val loadingContainer: View?,
    private val icon1: View?,
    private val icon2: View?,
    private val titleContainer: View?,
    // 如果有一些图标不需要显示，可以传入默认可见性
    private var icon1Visibility: Int?,
    private var icon2Visibility: Int?
) : DoubleBallSwipeRefreshLayout.RefreshAnimationListener {

    /**
     * When no visibility was passed, the icons' visibility at construction is saved for
     * hideLoading to restore. For example, an icon that is GONE at that point stays GONE after
     * loading ends.
     */
    init {
        if (icon1Visibility == null) {
            icon1Visibility = icon1?.visibility
        }
        if (icon2Visibility == null) {
            icon2Visibility = icon2?.visibility
        }
    }

    private var animator: ValueAnimator? = null

    private val logTag = "MainLoadingAnimation"

    override fun startLoadingAnimation() {
        // These are the offsets at the moment of the call. Each frame multiplies them by the
        // animated value, which runs from 1 down to 0, so the views move back to zero offset.
        val titleTranslationY = loadingContainer?.translationY ?: 0.0f
        val containerTranslationY = loadingContainer?.translationY ?: 0.0f

        // Cancelling the previous run fires its cancel listener, which resets the views before the
        // new animator writes the same properties.
        animator?.cancel()

        animator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener {
                val animatedValue = it.animatedValue as Float

                loadingContainer?.translationY = containerTranslationY * animatedValue
                titleContainer?.translationY = titleTranslationY * animatedValue
                // With value v going from 1 to 0, text alpha 2v-1 fades from 1 to 0 by v=0.5.
                // Title alpha 1-2v then rises from 0 to 1 by v=0.
                titleContainer?.alpha = (1 - animatedValue * 2.0f)
                text?.alpha = (animatedValue * 2.0f - 1.0f)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    text?.visibility = View.INVISIBLE  // 结束后隐藏 text
                    titleContainer?.alpha = 1.0f
                    titleContainer?.translationY = 0.0f
                    loadingContainer?.translationY = 0.0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    text?.visibility = View.INVISIBLE  // 结束后隐藏 text
                    titleContainer?.alpha = 1.0f
                    titleContainer?.translationY = 0.0f
                    loadingContainer?.translationY = 0.0f
                }
            })

            // The duration in milliseconds is twice the starting offset in pixels, so an offset of
            // 120 gives 240 ms.
            duration = (2 * titleTranslationY).toLong()
        }
        animator?.start()

        loadingContainer?.alpha = 1.0f
        icon1?.visibility = View.INVISIBLE
        icon2?.visibility = View.INVISIBLE
        doubleBall?.visibility = View.VISIBLE
        doubleBall?.setCycleBias(1)
        doubleBall?.startBallAnimation()
    }

    override fun showLoading() {
        icon1?.visibility = View.INVISIBLE
        icon2?.visibility = View.INVISIBLE
        loadingContainer?.visibility = View.VISIBLE
        loadingContainer?.alpha = 1.0f
        text?.visibility = View.INVISIBLE
        doubleBall?.visibility = View.VISIBLE
        doubleBall?.setCycleBias(1)
        doubleBall?.startBallAnimation()
    }

    override fun hideLoading() {
        // Restores the visibilities that were passed in or captured in init. An icon whose saved
        // value is null is left as it is.
        icon1Visibility?.let { icon1?.visibility = it }
        icon2Visibility?.let { icon2?.visibility = it }
        loadingContainer?.visibility = View.GONE
        // Cancelling runs the cancel listener, which hides the text and resets the translations
        // and the title alpha.
        animator?.cancel()
    }

    override fun onOverScroll(y: Float, progress: Float) {
        // The progress drives a cross-fade. The title alpha 1-2p reaches 0 at p=0.5, and the
        // container alpha 2p-1 reaches 1 at p=1. The container moves 85% of the title offset, so
        // y=100 gives 85.
        titleContainer?.alpha = (1 - progress * 2)
        titleContainer?.translationY = y

        loadingContainer?.translationY = y * 0.85f
        loadingContainer?.alpha = (progress * 2 - 1)

        if (doubleBall?.visibility != View.VISIBLE) {
            doubleBall?.visibility = View.VISIBLE
        }
        doubleBall?.setProgress(progress)

        if (loadingContainer?.visibility != View.VISIBLE) {
            loadingContainer?.visibility = View.VISIBLE
        }
        // Visibility is written only when it differs, so repeated drag events do not set it again
        // each time.
        if (text?.visibility != View.VISIBLE) {
            text?.visibility = View.VISIBLE
        }
        text?.alpha = 1.0f
        Log.i(logTag , "overscroll $y percent$progress")
    }

    override fun onRelease() {
        val titleTranslationY = titleContainer?.translationY ?: 0.0f
        val containerTranslationY = loadingContainer?.translationY ?: 0.0f

        // This animator is local and never stored, so neither hideLoading nor
        // startLoadingAnimation can cancel it.
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)

        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float

            loadingContainer?.translationY = containerTranslationY * animatedValue
            titleContainer?.translationY = titleTranslationY * animatedValue
            titleContainer?.alpha = (1 - animatedValue * 2.0f)
            text?.alpha = (animatedValue * 2.0f - 1.0f)
        }
        animator.duration = (2 * titleTranslationY).toLong()

        animator.addListener(object: AnimatorListenerAdapter() {
            // The end and cancel handlers do the same thing: hide the container, reset the title
            // and leave the text fully transparent.
            override fun onAnimationEnd(animation: Animator) {
                loadingContainer?.visibility = View.GONE
                titleContainer?.translationY = 0.0f
                titleContainer?.alpha = 1.0f
                text?.alpha = 0.0f
            }

            override fun onAnimationCancel(animation: Animator) {
                loadingContainer?.visibility = View.GONE
                titleContainer?.translationY = 0.0f
                titleContainer?.alpha = 1.0f
                text?.alpha = 0.0f
            }

        })
        animator.start()
    }

}
