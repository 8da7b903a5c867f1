/*
 * Drops clicks that arrive within disableDuration of the last accepted one; clickTime is shared by
 * all instances, so one accepted click throttles every listener.
 */
package com.ss.android.photoeditor.base

import android.os.SystemClock
import android.view.View

abstract class PhotoLimitClickListener(private val disableDuration: Long = defaultInterval) : View.OnClickListener {
    companion object {
        var clickTime: Long = 0
        var defaultInterval = 300L
    }

    override fun onClick(v: View?) {
        if(v?.takeIf {canClick()} != null) {
            clickTime = SystemClock.uptimeMillis()
            doClick(v)
        }
    }

    private fun canClick(): Boolean {
        // For example, with a duration of 300 and the last click at 1000, a click at 1250 is
        // dropped and one at 1301 passes.
        return SystemClock.uptimeMillis() - clickTime > disableDuration
    }

    abstract fun doClick(v: View)
}
