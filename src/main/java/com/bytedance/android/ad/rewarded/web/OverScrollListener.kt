package com.bytedance.android.ad.rewarded.web

/** Told when the container's page is scrolled past its top or bottom edge. */
interface OverScrollListener {
    fun onOverScroll(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
}
