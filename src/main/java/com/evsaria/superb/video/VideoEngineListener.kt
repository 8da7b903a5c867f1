package com.evsaria.superb.video

import android.app.Application
import com.evsaria.superb.video.log.VideoLogManager
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

/**
 * The app's listener on every video engine (set by the video module's init into the player
 * config): it writes the engines' lifecycle, errors and status exceptions to the video log.
 */
class VideoEngineListener(private val application: Application) : com.ss.ttvideoengine.VideoEngineListener {
    private val tag = "VideoEngine"

    override fun onPrepared(engine: TTVideoEngine) {
        VideoLogManager.log(tag, "prepared, duration " + engine.duration)
    }

    override fun onCompletion(engine: TTVideoEngine) {
        VideoLogManager.log(tag, "completed")
    }

    override fun onError(error: Error) {
        VideoLogManager.log(tag, "error " + error.code + ": " + error.description)
    }

    override fun onVideoStatusException(status: Int) {
        VideoLogManager.log(tag, "status exception $status")
    }
}
