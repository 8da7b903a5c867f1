/*
 * Drives the pull-to-refresh visuals: it cross-fades and shifts a title container against a
 * loading container, and swaps two icons for a progress bar. While the user drags, onOverScroll
 * ties translation and alpha to the drag. On release, animateBack slides everything home and hides
 * the loading container, while startLoadingAnimation slides both containers to zero and keeps the
 * progress bar shown. reset restores the icons' saved visibilities and cancels the stored loading
 * animator; every view is nullable and each step skips an absent one.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.widget.ProgressBar

/**
 * 刷新动画
 */
class MainLoadingAnimation(
    private val progressBar: ProgressBar?,
    private val textView: View?,
    private val loadingContainer: View?,
    private val icon1: View?,
    private val icon2: View?,
    private val titleContainer: View?,
    private var icon1Visibility: Int?,
    private var icon2Visibility: Int?
) : DoubleBallSwipeRefreshLayout.RefreshAnimationListener {
    private val TAG = "MainLoadingAnimation"
    /**
     * Holds only the animator from startLoadingAnimation, so a later start or reset can cancel it;
     * animateBack's animator is never stored here.
     */
    private var animator: ValueAnimator? = null

    /**
     * A null visibility argument falls back to the icon's visibility at construction, which reset
     * restores; if the icon is null too, the value stays null and reset leaves it alone.
     */
    init {
        if (icon1Visibility == null) {
            icon1Visibility = icon1?.visibility
        }
        if (icon2Visibility == null) {
            icon2Visibility = icon2?.visibility
        }
    }

    /**
     * 显示加载
     */
    override fun showLoading() {
        icon1?.visibility = View.INVISIBLE
        icon2?.visibility = View.INVISIBLE
        loadingContainer?.visibility = View.VISIBLE
        loadingContainer?.alpha = 1f
        textView?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE
    }

    override fun reset() {
        icon1Visibility?.let { icon1?.visibility = it }
        icon2Visibility?.let { icon2?.visibility = it }
        loadingContainer?.visibility = View.GONE
        animator?.cancel()
    }

    /**
     * 下拉过程动画变化
     */
    override fun onOverScroll(deltaY: Float, offsetPercent: Float) {
        // The title fades over the first half of the drag and the loading container over the
        // second: at offsetPercent 0.25 the alphas are 0.5 and -0.5, at 0.75 they are -0.5 and
        // 0.5. The loading container moves 0.85 of deltaY, so it trails the title.
        titleContainer?.alpha = 1 - (offsetPercent * 2)
        titleContainer?.translationY = deltaY
        loadingContainer?.translationY = deltaY * 0.85f
        loadingContainer?.alpha = (offsetPercent * 2) - 1
        if (progressBar?.visibility != View.VISIBLE) {
            progressBar?.visibility = View.VISIBLE
        }
        if (loadingContainer?.visibility != View.VISIBLE) {
            loadingContainer?.visibility = View.VISIBLE
        }
        if (textView?.visibility != View.VISIBLE) {
            textView?.visibility = View.VISIBLE
        }
        textView?.alpha = 1f
        Log.i(TAG, "overscroll $deltaY percent$offsetPercent")
    }

    /**
     * 放手过程动画变化
     */
    override fun animateBack() {
        // Start offsets are captured once, and each frame scales them by the value running from 1
        // to 0.
        val translationY = titleContainer?.translationY ?: 0f
        val loadingTranslationY = loadingContainer?.translationY ?: 0f
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            loadingContainer?.translationY = loadingTranslationY * value
            titleContainer?.translationY = translationY * value
            // At value 0.5 both title and label alpha are 0; at 0 the title is 1 and the label is
            // -1.
            titleContainer?.alpha = 1 - (value * 2)
            textView?.alpha = (value * 2) - 1
        }
        // Duration is twice the title offset in milliseconds, e.g. 150 px gives 300 ms.
        valueAnimator.duration = (translationY * 2).toLong()
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            // End and cancel leave the same final state, so the title is back in place and opaque
            // however the animation stops.
            override fun onAnimationEnd(animation: Animator) {
                loadingContainer?.visibility = View.GONE
                titleContainer?.translationY = 0f
                titleContainer?.alpha = 1f
                textView?.alpha = 0f
            }

            override fun onAnimationCancel(animation: Animator) {
                loadingContainer?.visibility = View.GONE
                titleContainer?.translationY = 0f
                titleContainer?.alpha = 1f
                textView?.alpha = 0f
            }
        })
        valueAnimator.start()
    }

    /**
     * 启动刷新动画
     */
    override fun startLoadingAnimation() {
        // Offsets are read before the previous animator is cancelled, because that animator's
        // cancel listener sets the loading container's translationY to 0.
        val loadingTranslationY = loadingContainer?.translationY ?: 0f
        // the title container starts from the loading container's offset
        val titleContainerTranslationY = loadingContainer?.translationY ?: 0f
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            val translationY = loadingTranslationY
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                loadingContainer?.translationY = translationY * value
                titleContainer?.translationY = titleContainerTranslationY * value
                titleContainer?.alpha = 1 - (value * 2)
                textView?.alpha = (value * 2) - 1
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    textView?.visibility = View.INVISIBLE
                    titleContainer?.alpha = 1f
                    titleContainer?.translationY = 0f
                    loadingContainer?.translationY = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    textView?.visibility = View.INVISIBLE
                    titleContainer?.alpha = 1f
                    titleContainer?.translationY = 0f
                    loadingContainer?.translationY = 0f
                }
            })
            // Duration follows the loading offset, e.g. 0.85 × 200 px = 170 gives 340 ms.
            duration = (translationY * 2).toLong()
        }
        animator?.start()

        // These run right after start, not at the end, so the progress bar shows while the
        // containers slide back.
        loadingContainer?.alpha = 1f
        icon1?.visibility = View.INVISIBLE
        icon2?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE
    }
}
