/*
 * Slides a bottom bar up into place or down out of view by animating its translationY with one
 * reused 240 ms ObjectAnimator. animateShown stores the target state in isShown first, then either
 * starts a slide or jumps straight to the end state by calling onAnimationEnd itself.
 * onAnimationStart makes the bar visible before a slide runs. onAnimationEnd, which a cancel also
 * reaches, reads isShown to set the final visibility and offset.
 */
package com.evsaria.android.base.main.bottom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BottomBarSlideAnimator(private val bottomBarView: View) : AnimatorListenerAdapter() {
    private val slideAnimator: ObjectAnimator
    /**
     * Target state read by onAnimationEnd. It is set before any slide starts, so a cancelled or
     * skipped slide still lands on the latest request.
     */
    private var isShown: Boolean

    init {
        val objectAnimator = ObjectAnimator()
        slideAnimator = objectAnimator
        objectAnimator.setTarget(bottomBarView)
        objectAnimator.setProperty(View.TRANSLATION_Y)
        objectAnimator.setDuration(240L)
        objectAnimator.addListener(this)
        isShown = true
    }

    fun animateShown(shown: Boolean, immediately: Boolean) {
        // When PatchProxy reports the call as supported, the body is skipped; each method here
        // begins with this check.
        if (PatchProxy.proxy(arrayOf(shown, immediately), this, changeQuickRedirect, false, 10145).isSupported) {
            return
        }
        isShown = shown
        if (shown) {
            if (immediately) {
                onAnimationEnd(slideAnimator)
            } else {
                // With a 120 px bar the offset goes from 120 to 0, so the bar rises from fully
                // below its place.
                slideAnimator.setFloatValues(bottomBarView.getHeight().toFloat(), 0f)
                slideAnimator.start()
            }
        } else if (immediately) {
            onAnimationEnd(slideAnimator)
        } else {
            slideAnimator.setFloatValues(0f, bottomBarView.getHeight().toFloat())
            slideAnimator.start()
        }
    }

    /**
     * The isRunning guard means an idle animator fires no callbacks. A cancel reaches
     * onAnimationCancel, which applies the end state for isShown.
     */
    fun cancelSlide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10146).isSupported) {
            return
        }
        if (slideAnimator.isRunning()) {
            slideAnimator.cancel()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 10144).isSupported) {
            return
        }
        // A hidden bar is shown before it slides in.
        if (bottomBarView.getVisibility() != View.VISIBLE) {
            bottomBarView.setVisibility(View.VISIBLE)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 10147).isSupported) {
            return
        }
        if (isShown) {
            bottomBarView.setVisibility(View.VISIBLE)
            bottomBarView.setTranslationY(0f)
        } else {
            // The offset is kept so the next slide-in starts below the bar's place.
            bottomBarView.setVisibility(View.GONE)
            bottomBarView.setTranslationY(bottomBarView.getHeight().toFloat())
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 10143).isSupported) {
            return
        }
        onAnimationEnd(animation)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
