package com.bytedance.awemeopen.servicesapi.ui

import android.animation.Animator
import android.graphics.drawable.Drawable

/** Drives one animation drawable: the composition it shows, playback, frames and scale. */
interface AnimationController {
    fun getDrawable(): Drawable
    fun setDrawableCallback(callback: Drawable.Callback?)
    /** Shows this composition. */
    fun setBoundsProvider(bounds: AnimationBounds)
    fun play()
    fun pause()
    /** Stops and rewinds. */
    fun stop()
    /** Cancels playback (the composition is being replaced or cleared). */
    fun cancel()
    fun isRunning(): Boolean
    fun setRepeatMode(mode: Int)
    fun setRepeatCount(count: Int)
    fun setScale(scale: Float)
    fun getScale(): Float
    fun setAssetPath(path: String)
    fun setFrameRange(fromFrame: Int, toFrame: Int)
    fun setFrame(frame: Int)
    /** A listener that is also an Animator.AnimatorPauseListener gets pause/resume too. */
    fun addAnimatorListener(listener: Animator.AnimatorListener?)
    fun removeAllAnimatorListeners()
}
