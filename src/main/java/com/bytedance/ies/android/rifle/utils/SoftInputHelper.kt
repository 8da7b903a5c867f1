package com.bytedance.ies.android.rifle.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import java.util.WeakHashMap

/**
 * Watches a window for the soft keyboard and tells a callback its height (0 when hidden). A root
 * view holds at most one registration; register it again to replace the callback.
 */
object SoftInputHelper {
    /** Below this many dp, a cut from the window's visible frame counts as system bars, not a keyboard. */
    private const val MIN_KEYBOARD_HEIGHT_DP = 100

    interface SoftInputCallback {
        fun onSoftInputChanged(height: Int)
    }

    private val listeners = WeakHashMap<View, ViewTreeObserver.OnGlobalLayoutListener>()

    /** A null root view registers nothing. The callback hears only changes of the height. */
    @JvmStatic
    fun register(window: Window, rootView: View?, context: Context, callback: SoftInputCallback) {
        val root = rootView ?: return
        unregister(root)
        val minHeight = (MIN_KEYBOARD_HEIGHT_DP * context.resources.displayMetrics.density).toInt()
        var lastHeight = 0
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val decor = window.decorView
            val visible = Rect()
            decor.getWindowVisibleDisplayFrame(visible)
            val covered = decor.height - visible.bottom
            val height = if (covered > minHeight) covered else 0
            if (height != lastHeight) {
                lastHeight = height
                callback.onSoftInputChanged(height)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        synchronized(listeners) { listeners[root] = listener }
    }

    @JvmStatic
    fun unregister(rootView: View?) {
        val root = rootView ?: return
        val listener = synchronized(listeners) { listeners.remove(root) } ?: return
        root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
