/*
 * Tells whether a call comes within 1000 ms of the last trigger. A trigger is set only when
 * onPositionChanged reaches the final index of itemCount.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

/**
 * 最后一个item去抖
 */
class LastItemDebouncer {

    private var lastTriggerTime: Long = -1
    var itemCount: Int = 0
    private var atLast = false

    fun isWithinWindow(): Boolean {
        val cur = System.currentTimeMillis()
        // Off the last item, the -1 start makes this false; each true result restarts the window.
        val isW = cur - lastTriggerTime < 1000
        if (isW) {
            lastTriggerTime = cur
        }
        return isW
    }

    fun onPositionChanged(position: Int) {
        if (position == itemCount - 1) {
            atLast = true
            lastTriggerTime = System.currentTimeMillis()
        } else {
            atLast = false
            lastTriggerTime = -1
        }
    }

}
