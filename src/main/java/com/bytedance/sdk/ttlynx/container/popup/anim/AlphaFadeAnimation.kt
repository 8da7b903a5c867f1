/*
 * Fades a view in: reset makes it fully transparent, and animateIn runs a 300 ms alpha animation
 * from its current alpha up to fully opaque.
 */
package com.bytedance.sdk.ttlynx.container.popup.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class AlphaFadeAnimation(private val view: View): IPopupAnimation {
    val targetView: View = view

    override fun reset() {
        view.alpha = 0f
    }

    override fun animateIn() {
        createAnimator().apply {
            duration = 300
            start()
        }
    }

    fun createAnimator(): Animator {
        return ObjectAnimator.ofFloat(targetView, "alpha", targetView.alpha, 1f)
    }
}
