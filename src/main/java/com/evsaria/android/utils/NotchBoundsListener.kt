/*
 * One-shot insets listener: on the first dispatch it reports NotchRects.getRects for the
 * constructor's view, then detaches itself.
 */
package com.evsaria.android.utils

import android.graphics.Rect
import android.view.View
import android.view.WindowInsets

import cutout.NotchRects

class NotchBoundsListener(private val callback: (List<Rect>) -> Unit, private val view: View) :
    View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        callback(NotchRects.getRects(this.view))
        view.setOnApplyWindowInsetsListener(null)

        // The insets still go through the view's default handling.
        return view.onApplyWindowInsets(windowInsets)
    }
}
