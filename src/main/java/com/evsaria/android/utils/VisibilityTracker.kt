package com.evsaria.android.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells the listener when a view comes into sight or goes (on layout, scroll and attach changes):
 * visible means shown and with some area on screen (all of it when requireFullyVisible), inside
 * container when one is given. With notifyOnce only the first appearance is told; reset starts
 * over (the next check reports again).
 */
class VisibilityTracker(
    private val view: View,
    private val container: View?,
    private val requireFullyVisible: Boolean,
    private val notifyOnce: Boolean,
    private val listener: VisibilityListener?
) : ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener, View.OnAttachStateChangeListener {

    interface VisibilityListener {
        fun onVisibilityChanged(view: View, isVisible: Boolean)
    }

    private var lastVisible: Boolean? = null
    private var notified = false
    private val rect = Rect()

    init {
        view.addOnAttachStateChangeListener(this)
        if (view.isAttachedToWindow) onViewAttachedToWindow(view)
    }

    override fun onViewAttachedToWindow(v: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        view.viewTreeObserver.addOnScrollChangedListener(this)
        check()
    }

    override fun onViewDetachedFromWindow(v: View) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.viewTreeObserver.removeOnScrollChangedListener(this)
        update(false)
    }

    override fun onGlobalLayout() = check()

    override fun onScrollChanged() = check()

    /** Looks at the view now and tells a change. */
    fun check() {
        update(isVisibleNow())
    }

    /** Forgets the last state, so the next check is told again. */
    fun reset() {
        lastVisible = null
        notified = false
    }

    private fun isVisibleNow(): Boolean {
        if (!view.isShown || view.width <= 0 || view.height <= 0) return false
        if (!view.getGlobalVisibleRect(rect)) return false
        if (container != null) {
            val containerRect = Rect()
            if (!container.getGlobalVisibleRect(containerRect) || !rect.intersect(containerRect)) return false
        }
        return !requireFullyVisible || (rect.width() >= view.width && rect.height() >= view.height)
    }

    private fun update(visible: Boolean) {
        if (lastVisible == visible) return
        lastVisible = visible
        if (notifyOnce && notified) return
        if (visible) notified = true
        listener?.onVisibilityChanged(view, visible)
    }
}
