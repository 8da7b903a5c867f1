/*
 * The callbacks a host player fires. Each carries the nullable id of the video it concerns, so one
 * listener can tell several videos apart.
 */
package com.bytedance.awemeopen.servicesapi.player

/** Events of a host Player, by video id. */
interface PlayerListener {
    fun onPlayStart(vid: String?)

    fun onUrlResolved(vid: String?, url: String?)

    fun onRenderSizeChanged(vid: String?, bool: Boolean, width: Int, height: Int)

    fun onStateChanged(vid: String?, statusInfo: PlaybackFlags)

    fun onPlayError(vid: String?, code: Int, message: String?)

    fun onProgress(vid: String?, currentPosition: Long, percent: Int)

    fun onPlayEnd(vid: String?)

    fun onPause(vid: String?)

    fun onRelease(vid: String?)
}
