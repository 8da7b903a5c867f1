/*
 * A Runnable that re-posts itself emits one note per interval while running is true. Each note is
 * a TextView with its own AnimatorSet, tracked in running_animators until it ends. stop clears the
 * schedule, the animators and the notes, and detaching from the window calls stop.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The floating music notes beside the music cover: while started, a note rises from the bottom
 * corner every [start]'s interval, drifting sideways and fading out over its float duration.
 */
class PeriscopeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var emitInterval = 0L
    private var floatDuration = 0L
    private var running = false
    private var count = 0
    private val running_animators = mutableListOf<Animator>()

    private val emitTask = object : Runnable {
        override fun run() {
            // The flag check lets a run that was already dequeued after stop exit without emitting
            // or re-posting.
            if (!running) return
            emitNote()
            postDelayed(this, emitInterval)
        }
    }

    /** Emits a note every [interval] ms; each note floats for [duration] ms. */
    fun start(interval: Int, duration: Int) {
        // Stopping first means a second start never leaves two emit loops posted.
        stop()
        // Values below 1 become 1 ms, so a zero interval can never re-post with no delay.
        emitInterval = interval.coerceAtLeast(1).toLong()
        floatDuration = duration.coerceAtLeast(1).toLong()
        running = true
        post(emitTask)
    }

    fun stop() {
        running = false
        removeCallbacks(emitTask)
        // The list is copied first because cancel fires onAnimationEnd, which removes entries from
        // this same list.
        running_animators.toList().forEach { it.cancel() }
        running_animators.clear()
        removeAllViews()
    }

    private fun emitNote() {
        val note = TextView(context).apply {
            // Notes alternate between two glyphs, starting with the first one.
            text = if (count++ % 2 == 0) "\u266A" else "\u266B"
            setTextColor(Color.WHITE)
            textSize = 12f
            alpha = 0f
        }
        addView(note, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        // Before layout (size 0) a note rises 120 px and drifts 30 px left. After layout it rises
        // the view's full height and drifts half its width to the left.
        val rise = -(height.takeIf { it > 0 } ?: 120).toFloat()
        val drift = -(width.takeIf { it > 0 } ?: 60).toFloat() / 2
        val set = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(note, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(note, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(note, "alpha", 0f, 1f, 0f),
                ObjectAnimator.ofFloat(note, "rotation", 0f, -30f)
            )
            duration = floatDuration
        }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // This also runs on cancel, so a cancelled note still removes itself and its
                // animator.
                running_animators.remove(animation)
                removeView(note)
            }
        })
        running_animators.add(set)
        set.start()
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
