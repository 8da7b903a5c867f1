/*
 * Detects the main thread by comparing Looper.myLooper() with the main Looper; a thread without a
 * Looper counts as off-main, where checkMainThread throws.
 */
package com.evsaria.superb.feedui.util

import android.os.Looper

object MainThreadChecker {
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun checkMainThread() {
        if (!isMainThread()) {
            throw IllegalStateException("must call on main thread")
        }
    }
}
