/*
 * Tries video sources for an engine in a fixed order and moves to the next when one cannot be set
 * or playback later errors. prepareVideoSource must run first to fill the queue, putting the video
 * model ahead of the video id.
 */
package com.ss.android.excitingvideo.video

import android.util.Log
import com.ss.android.excitingvideo.model.VideoPlayModel
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

class VideoPlaySourceManager constructor(val engine: TTVideoEngine,val model: VideoPlayModel ) {
    private val pendingHandlerList: MutableList<IVideoSourceHandler> = ArrayList()
    private var curHandler: IVideoSourceHandler? = null
    fun prepareVideoSource() {
        pendingHandlerList.clear()
        pendingHandlerList.add(VideoModelSourceHandler(engine, model.videoModel))
        pendingHandlerList.add(VideoIdSourceHandler(engine, model.videoId))
        Log.d(TAG, "prepareVideoSource: pendingHandlerList = $pendingHandlerList")
    }

    fun trySetVideoSource(): Boolean {
        while (pendingHandlerList.isNotEmpty()) {
            // Handlers are removed before being tried, so a failed one is never retried and a
            // later call resumes with the next; an empty queue returns false.
            curHandler = pendingHandlerList.removeAt(0)
            if (curHandler != null && curHandler!!.handle()) {
                Log.d(TAG, "trySetVideoSource: curHandler = $curHandler")
                return true
            }
        }
        Log.d(TAG, "trySetVideoSource: no video source available")
        return false
    }

    fun interceptEngineOnError(error: Error?): Boolean {
        Log.d(TAG, "interceptEngineOnError: $error")
        // On an engine error the next queued source is set and playback restarts; false means
        // every source is used up and the caller must handle the error.
        if (trySetVideoSource()) {
            engine.play()
            Log.d(TAG, "interceptEngineOnError: replace video source successful")
            return true
        }
        Log.d(TAG, "interceptEngineOnError: replace video source replace failed")
        return false
    }

    companion object {
        private const val TAG = "VideoPlaySourceManager"
    }
}
