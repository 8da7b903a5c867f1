// Stand-in for the in-house splash ad SDK's click helper (View.onClick in com.ss.android.ad.splash.utils).
@file:JvmName("SplashViewClicks")
package com.ss.android.ad.splash.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** A click listener told where (view-relative x, y of the last touch down) the view was clicked. */
@SuppressLint("ClickableViewAccessibility")
fun View.onClick(listener: (x: Int, y: Int) -> Unit) {
    val down = IntArray(2)
    setOnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            down[0] = event.x.toInt()
            down[1] = event.y.toInt()
        }
        false
    }
    setOnClickListener { listener(down[0], down[1]) }
}
