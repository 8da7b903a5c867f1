/*
 * Controls a video player: reports its view, container, model and its mute, autoplay, finished,
 * looping, playing and visible state, and plays, replays, stops, releases or seeks to start.
 */
package com.evsaria.android.module.i_lynx

import android.view.View
import android.view.ViewGroup
import com.evsaria.android.base.model.VideoModel
import org.json.JSONException

interface LynxVideoController2 {
    fun getVideoView(): View

    fun getVideoModel(): VideoModel?

    fun isMuted(): Boolean

    fun getAutoPlay(): Boolean?

    fun isFinished(): Boolean

    @Throws(JSONException::class)
    fun play()

    @Throws(JSONException::class)
    fun replay()

    fun stop()

    fun release()

    fun seekToStart()

    fun isLooping(): Boolean

    fun isPlaying(): Boolean

    fun isVisible(): Boolean

    fun getContainer(): ViewGroup
}
