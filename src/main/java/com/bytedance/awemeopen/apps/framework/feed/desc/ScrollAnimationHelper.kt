/*
 * Builds height and bottom-padding animators for scrollable description views and plays groups of
 * them together. Each builder keeps a small LRU cache keyed by the view's hash code and the value
 * range, so repeated calls for the same view and range reuse one ValueAnimator. A reused animator
 * is cancelled if it is running, and its listener is swapped for the caller's. A null view or an
 * empty range yields one shared no-op animator.
 */
package com.bytedance.awemeopen.apps.framework.feed.desc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.util.LruCache
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/**
 *
 * Scroll animation helper.
 */
object ScrollAnimationHelper {
    // Animators cached per view and value range
    private val textViewAnimators = LruCache<Int, ValueAnimator>(5)
    /**
     * LruCache counts entries here, so each cache holds up to five animators and evicts the least
     * recently used one.
     */
    private val viewPaddingAnimators = LruCache<Int, ValueAnimator>(5)
    private val spareAnimators = LruCache<Int, ValueAnimator>(5)
    private val animatorInterpolator: Interpolator by lazy(LazyThreadSafetyMode.NONE) { DecelerateInterpolator() }
    /**
     * Shared by every caller that gets a no-op result; no listener is ever attached to it.
     */
    private val emptyAnimator: ValueAnimator by lazy(LazyThreadSafetyMode.NONE) { ValueAnimator.ofInt(0, 0) }
    /**
     * Play list of animations
     * @param animators List of animations
     */
    fun playAnimators(animators: List<Animator>?) {
        if (animators.isNullOrEmpty()) {
            return
        }
        // The set's interpolator is applied to every child animation, and playTogether starts them
        // all at once.
        AnimatorSet().run {
            interpolator = animatorInterpolator
            playTogether(animators)
            start()
        }
    }

    @JvmStatic
    fun createScrollAnimator(tv: ScrollMentionTextView?,
                             start: Int,
                             end: Int,
                             duration: Long,
                             listener: AnimatorListenerAdapter?): Animator {
        // On this early return the caller's listener is not attached, so it gets no start or end
        // callbacks.
        if (null == tv || start == end) {
            return emptyAnimator
        }
        // For example, a view hash of 100 animating from 0 to 50 gives key 100 + 0 + 450 = 550.
        val id = tv.hashCode() + start * 7 + end * 9
        var animator = textViewAnimators[id]
        if (null == animator) {
            animator = ValueAnimator.ofInt(start, end).also {
                it.duration = duration
                it.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
                        it ->
                    val current = it.animatedValue as Int
                    if (current > 0) {
                        tv.setHeight(current)
                    }
                })
            }
            textViewAnimators.put(id, animator)
        }
        if (animator.isRunning) {
            animator.cancel()
        }
        // removeAllListeners drops the previous caller's AnimatorListener but keeps the update
        // listener that writes the height.
        animator.removeAllListeners()
        listener?.let {
            animator.addListener(it)
        }
        return animator
    }

    @JvmStatic
    fun createPaddingAnimator(view: View?,
                              start: Int,
                              end: Int,
                              duration: Long,
                              listener: AnimatorListenerAdapter?): Animator {
        if (null == view || start == end) {
            return emptyAnimator
        }
        val id = view.hashCode() + start * 7 + end * 9
        var animator = viewPaddingAnimators[id]
        if (null == animator) {
            animator = ValueAnimator.ofInt(start, end).also {
                it.duration = duration
                it.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
                        it ->
                    val curValue = it.animatedValue as Int
                    if (curValue > 0) {
                        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, curValue)
                    }
                })
            }
            viewPaddingAnimators.put(id, animator)
        }
        if (animator.isRunning) {
            animator.cancel()
        }
        animator.removeAllListeners()
        listener?.let { animator.addListener(it) }
        return animator

    }
}
