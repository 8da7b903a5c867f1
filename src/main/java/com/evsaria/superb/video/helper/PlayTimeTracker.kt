/*
 * Keeps one process-wide stopwatch of play time for a single video URI at a time. startPlayback
 * opens a window, stopPlayback adds that window's length to currentPlayTime, and getPlayTimeFor
 * returns that total only for the matching URI. Switching or mismatching the URI resets the state,
 * folding what was counted into previousPlayTime, which getPlayTime adds to any open window.
 */
package com.evsaria.superb.video.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PlayTimeTracker {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private var previousPlayTime: Long = 0L
    private var currentPlayTime: Long = 0L

    private var currentUri: String? = null

    /**
     * -1 means no window is open; the startTime > 0 checks then add nothing.
     */
    private var startTime = -1L

    fun getPlayTime(): Long {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 37070)
        if (result.isSupported) {
            return result.result as Long
        }
        return previousPlayTime + if (startTime > 0) System.currentTimeMillis() - startTime else 0L
    }

    fun startPlayback(uri: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(uri), this, quickRedirect, false, 37068).isSupported) {
            return
        }
        if (uri == null) {
            return
        }
        if (currentUri != uri) {
            reset()
        }
        startTime = System.currentTimeMillis()
        currentUri = uri
    }

    fun stopPlayback(uri: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(uri), this, quickRedirect, false, 37069).isSupported) {
            return
        }
        if (uri == null) {
            return
        }
        // A stop for a different URI adds nothing to currentPlayTime; reset folds the counts into
        // previousPlayTime and clears the URI.
        if (currentUri != uri) {
            reset()
        } else {
            val duration = if (startTime > 0) System.currentTimeMillis() - startTime else 0L
            currentPlayTime += duration
            startTime = -1L
        }
    }

    fun getPlayTimeFor(uri: String?): Long {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(uri), this, quickRedirect, false, 37066)
        if (result.isSupported) {
            return result.result as Long
        }
        return if (currentUri == uri) {
            currentPlayTime
        } else {
            0
        }
    }

    fun reset() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, quickRedirect, false, 37067).isSupported) {
            return
        }
        // getPlayTime already includes previousPlayTime and any open window, so this running total
        // keeps growing across resets; e.g. 3000 counted for a URI, with no window open, raises
        // previousPlayTime by 3000.
        previousPlayTime = getPlayTime() + currentPlayTime
        currentUri = null
        currentPlayTime = 0L
        startTime = -1L
    }
}
