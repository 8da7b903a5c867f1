/*
 * Fades a set of views in and out together with one shared ValueAnimator that runs from 0 to 1
 * over 100 ms. Callers register views with addViews and then call setAnimatedVisible, and the
 * reversed flag remembers the last direction asked for, so a repeat call in the same direction
 * does nothing. The helper is the animator's own listener: each update copies the animated value
 * into every view's alpha, start shows the views when fading in, and end sets them GONE after a
 * fade-out. reset cancels the animation, makes the views opaque again and forgets them.
 */
package com.evsaria.superb.i_feedui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FadeAnimationHelper : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {

    private val views = HashSet<View>(5)

    /**
     * Becomes true once a fade-out is requested and starts false, so a first
     * setAnimatedVisible(true) does nothing because the views are taken to be shown already.
     */
    private var reversed = false

    private val animator = ValueAnimator.ofFloat(0f, 1f).also {
        it.duration = 100
        it.interpolator = AccelerateDecelerateInterpolator()
        it.addListener(this)
        it.addUpdateListener(this)
    }

    fun addViews(vararg newViews: View) {
        if (PatchProxy.proxy(arrayOf<Any>(newViews), this, changeQuickRedirect, false, 34964).isSupported) {
            return
        }

        views.addAll(newViews)
    }

    fun reset() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 34967).isSupported) {
            return
        }
        animator.cancel()
        // Runs after cancel, whose end callback may already have set the views GONE while reversed
        // was still true, so the views end up opaque and visible.
        restoreViews()
        views.clear()
        reversed = false
    }

    fun restoreViews() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 34965).isSupported) {
            return
        }
        for (view in views) {
            view.alpha = 1f
            view.visibility = View.VISIBLE
        }
    }

    fun setAnimatedVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (visible) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 34961).isSupported) {
            return
        }
        if (views.isEmpty()) {
            return
        }
        if (visible) {
            if (reversed) {
                // Fading back in during a running fade-out starts at once, while fading in after a
                // finished fade-out waits 100 ms.
                animator.startDelay = if (animator.isRunning) 0 else 100
                reversed = false
                animator.start()
            }
        } else {
            if (!reversed) {
                animator.startDelay = 0
                reversed = true
                animator.reverse()
            }
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 34966).isSupported) {
            return
        }
        // Values that are not Float are skipped; with ofFloat(0f, 1f) the alpha stays within 0..1.
        val alpha = animation?.animatedValue as? Float ?: return
        views.forEach {
            it.alpha = alpha
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 34963).isSupported) {
            return
        }
        if (!reversed) {
            views.forEach {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 34968).isSupported) {
            return
        }
        // Views become GONE only when a fade-out finishes or is cancelled, so they drop out of
        // layout only after fading.
        if (reversed) {
            views.forEach {
                it.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
