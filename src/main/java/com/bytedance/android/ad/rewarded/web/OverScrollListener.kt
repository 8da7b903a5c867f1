package com.bytedance.android.ad.rewarded.web

/** Told of each over-scroll of the container's page (the WebView's overScrollBy arguments). */
interface OverScrollListener {
    fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int,
        isTouchEvent: Boolean
    )
}
