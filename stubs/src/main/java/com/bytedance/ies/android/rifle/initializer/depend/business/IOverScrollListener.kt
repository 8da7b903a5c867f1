// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.IOverScrollListener): told of the WebView's over-scrolls.
package com.bytedance.ies.android.rifle.initializer.depend.business

interface IOverScrollListener {
    fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean
    )
}
