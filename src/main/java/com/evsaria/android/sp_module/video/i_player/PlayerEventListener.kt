/*
 * Callbacks through which a player reports lifecycle, progress, buffering, size, volume, seek and
 * error events to one listener.
 */
package com.evsaria.android.sp_module.video.i_player

interface PlayerEventListener {

    fun onRenderStart(code: Int)

    fun onStart()

    fun onPause()

    fun onSizeChanged(width: Int, height: Int)

    fun onProgress(progress: Int)

    fun onBuffering(isBuffering: Boolean)

    fun onVolumeChanged(state: Int)

    fun onBufferUpdate(percent: Int)

    fun onCompletion()

    fun onSeekComplete(code: Int, extra: Int)

    fun onError(what: Int, extra: Int, message: String?)

}
