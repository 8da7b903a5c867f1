/*
 * Read-only player status that also extends ControlsListener: Long positions and duration,
 * playing, prepared and buffering flags, and an integer state.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

interface PlaybackState : ControlsListener {

    fun getPosition(): Long

    fun getDuration(): Long

    fun getBufferedPosition(): Long

    fun isPlaying(): Boolean

    fun isPrepared(): Boolean

    fun isBuffering(): Boolean

    fun getState(): Int
}
