/*
 * Implemented by the host's ad SDK. createView makes the view that bindView later receives as
 * convertView with its model, and the remaining calls pass the video's playback, progress, seeking
 * and buffering on to it.
 */
package com.bytedance.awemeopen.ad.serviceapi

import android.content.Context
import android.view.View

/** The host's ad view shown in a video's bottom-left corner, following the video's playback. */
interface AoLeftBottomAdView {
    fun createView(context: Context): View
    fun prepare()
    fun bindView(convertView: View, model: AoLeftBottomAdModel)
    fun start()
    fun pause()
    fun stop()
    fun resume()
    fun release()
    fun replay()
    fun updateProgress(progress: Int, position: Long)
    fun seekTo(offset: Long)
    fun setPosition(source: Long, current: Long)
    fun reportProgress(source: Long, current: Long)
    fun updateBuffer(percent: Long, end: Long)
    fun isPlaying(): Boolean
    fun isPrepared(): Boolean
    fun isPaused(): Boolean
    fun isCompleted(): Boolean
    fun isAttached(): Boolean
}
