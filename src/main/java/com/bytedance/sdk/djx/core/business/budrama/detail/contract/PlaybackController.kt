/*
 * Player commands layered on the PlaybackState queries. Seeking takes either an Int millisecond
 * value or a Long position.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

interface PlaybackController : PlaybackState {

    fun setListener(listener: PlaybackListener)

    fun play()

    fun seekTo(ms: Int)

    fun seekToMillis(position: Long)

    fun pause()

    fun setSpeed(speed: Float)

    fun stop()

    fun release()
}
