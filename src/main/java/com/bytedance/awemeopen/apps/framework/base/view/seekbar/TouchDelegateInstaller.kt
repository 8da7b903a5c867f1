/*
 * Widens a seek bar's touch area by routing touches through an ancestor host view. install walks
 * up the parents for the nearest TouchDelegateHost below the root and, if one is found, waits for
 * the next global layout. The listener then computes the enlarged rectangle, gives the host a
 * SeekBarTouchHandler and stores both rectangles on the manager. When no host exists, install
 * returns false and changes nothing.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.roundToInt

object TouchDelegateInstaller {
    fun install(seekBarTouchManager: SeekBarTouchManager, existDelegateBottom: Int): Boolean {
        val density = Resources.getSystem().displayMetrics
        // Converts 10 dp to pixels with the system display metrics, for example 30 px at density
        // 3.
        val expandDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, density).roundToInt()
        val view = seekBarTouchManager.getView()
        var parent = view.parent
        val rootView = view.rootView
        var host: TouchDelegateHost? = null
        // Keeps the nearest host below the root view
        while (parent != null && parent != rootView && host == null) {
            if (parent is TouchDelegateHost) {
                host = parent
            }
            parent = parent.parent
        }
        if (host != null) {
            // Deferred until layout so that the hit rects hold real positions.
            view.viewTreeObserver.addOnGlobalLayoutListener(
                DelegateAreaListener(
                    view,
                    expandDp,
                    existDelegateBottom,
                    host,
                    seekBarTouchManager
                )
            )
            return true
        }
        return false
    }

    private class DelegateAreaListener(
        private val view: View,
        private val expandDp: Int,
        private val existDelegateBottom: Int,
        private val host: TouchDelegateHost,
        private val seekBarTouchManager: SeekBarTouchManager
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so the delegate is set up once rather than on every layout.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val localVisibleBounds = Rect()
            // The view's own hit rect is relative to its parent. When that parent is not the host,
            // the parent's rect is used instead. Otherwise the rect stays empty.
            if (view.parent is TouchDelegateHost) {
                view.getHitRect(localVisibleBounds)
            } else if (view.parent is View) {
                (view.parent as View).getHitRect(localVisibleBounds)
            }
            // Copy taken before expansion, keeping the unexpanded bounds.
            val originDelegateArea = Rect(localVisibleBounds)
            // Same object as localVisibleBounds, so the top shift below applies to it too.
            val touchableArea = localVisibleBounds
            localVisibleBounds.top -= expandDp
            // The bottom grows by at most two expansions: with expandDp 30, existDelegateBottom
            // 100 adds 60, while 40 adds 40.
            if (existDelegateBottom > expandDp * 2) {
                touchableArea.bottom += expandDp * 2
            } else {
                touchableArea.bottom += existDelegateBottom
            }
            host.seekBarTouchDelegate = SeekBarTouchHandler(seekBarTouchManager)
            seekBarTouchManager.hitRect = touchableArea
            seekBarTouchManager.delegateRect = originDelegateArea
            seekBarTouchManager.setHasTouchDelegate(true)
        }
    }
}
