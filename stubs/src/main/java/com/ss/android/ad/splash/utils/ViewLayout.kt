// Stand-in for the in-house splash ad SDK's view layout helpers (com.ss.android.ad.splash.utils): placing the
// compliance button over the splash and measuring views on screen.
package com.ss.android.ad.splash.utils

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

/** The view's bounds on screen. */
fun getAbsoluteRect(view: View): Rect {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
}

/**
 * Adds [child] to [parent] at the bottom centre, 60dp up (100dp when a banner shows under the splash), and returns it.
 */
fun wrapFullParentContainer(showBanner: Boolean, parent: ViewGroup, child: View): View {
    val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        bottomMargin = dp2px(parent.context, if (showBanner) 100 else 60)
    }
    parent.addView(child, params)
    return child
}

/** Keeps the anchor's text on one line, cut with an ellipsis at the end (the anchor itself or its TextViews). */
fun View.handleTextEllipsis(anchor: View?) {
    fun cut(v: View?) {
        when (v) {
            is TextView -> {
                v.setSingleLine(true)
                v.ellipsize = TextUtils.TruncateAt.END
            }
            is ViewGroup -> for (i in 0 until v.childCount) cut(v.getChildAt(i))
        }
    }
    cut(anchor ?: this)
}
