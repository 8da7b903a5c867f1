/*
 * Contract for an ad video player that a host implementation supplies. It covers lifecycle calls
 * from prepare through release, state queries, binding a view to a VideoLeftBottomAdModel, and
 * progress, buffer and position callbacks carrying a duration. createView builds the view that
 * bindView later attaches to a model.
 */
package com.bytedance.awemeopen.bizmodels.ad

import android.content.Context
import android.view.View

interface AdVideoController {
    fun prepare();

    fun start()

    fun resume()

    fun pause()

    fun replay()

    fun stop()

    fun release()

    fun seekTo(position: Long)

    fun isPrepared(): Boolean

    fun isPlaying(): Boolean

    fun isPaused(): Boolean

    fun isCompleted(): Boolean

    fun isAttached(): Boolean

    fun bindView(view: View, model: VideoLeftBottomAdModel)

    fun updateProgress(progress: Int, duration: Long)

    fun setPosition(position: Long, duration: Long)

    fun updateBuffer(percent: Long, duration: Long)

    fun reportProgress(progress: Long, duration: Long)

    fun createView(context: Context): View
}
