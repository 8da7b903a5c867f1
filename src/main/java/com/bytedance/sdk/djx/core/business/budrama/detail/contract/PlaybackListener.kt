/*
 * Receives player events: progress and buffer updates, integer state changes, and play, pause,
 * completion, error and release signals.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

interface PlaybackListener {

    fun onProgressUpdate(currentMs: Long, totalMs: Long)

    fun onStateChanged(state: Int)

    fun onBufferUpdate(percent: Int, totalMs: Int)

    fun onPlay()

    fun onPause()

    fun onComplete()

    fun onError()

    fun onRelease()
}
