package com.evsaria.android.uikit.widget

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Makes a small view easier to tap: its parent forwards touches in a larger area to it. */
object TouchDelegateHelper {

    /** Grows view's touch area by the given dp on each side (once the parent is laid out). */
    @JvmStatic
    fun expandViewTouchDelegate(view: View?, top: Int, bottom: Int, left: Int, right: Int) {
        val target = view ?: return
        val parent = target.parent as? View ?: return
        parent.post {
            val density = target.resources.displayMetrics.density
            val bounds = Rect()
            target.getHitRect(bounds)
            bounds.top -= (top * density).toInt()
            bounds.bottom += (bottom * density).toInt()
            bounds.left -= (left * density).toInt()
            bounds.right += (right * density).toInt()
            parent.touchDelegate = TouchDelegate(bounds, target)
        }
    }
}
