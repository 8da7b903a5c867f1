/*
 * A listener for the playback lifecycle of an animated drawable. Every callback receives the
 * drawable concerned, so one listener can serve several drawables.
 */
package com.bytedance.awemeopen.servicesapi.image

import android.graphics.drawable.Drawable

/** The play events of an animated image. */
interface AnimationEventCallback {
    fun onAnimationStart(drawable: Drawable)
    fun onAnimationStop(drawable: Drawable)
    fun onAnimationReset(drawable: Drawable)
    fun onAnimationRepeat(drawable: Drawable)
    fun onAnimationFrame(drawable: Drawable, frameNumber: Int)
}
