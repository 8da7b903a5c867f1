/*
 * A mutable set of gesture hooks. Every hook except canSwipe is nullable and starts as null, while
 * canSwipe allows swipes by default.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.view.MotionEvent
import android.view.View

class GestureCallbacks {
    var onTap: (() -> Unit)? = null

    var canScroll: (() -> Boolean)? = null
    var onScroll: ((MotionEvent?, MotionEvent?, MotionEvent?) -> Boolean)? = null
    var onTouch: ((View, MotionEvent) -> Boolean)? = null

    var canLongPress: (() -> Boolean)? = null
    var canDoubleTap: (() -> Boolean)? = null

    var canSwipe: () -> Boolean = { true }

    var onReady: (() -> Unit)? = null
    var onRelease: (() -> Unit)? = null
}
