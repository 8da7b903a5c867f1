package com.ss.android.excitingvideo.video

import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.json.JSONObject

/** Gives the player the ad's full video model (play urls per resolution), when the ad carries one. */
class VideoModelSourceHandler(private val engine: TTVideoEngine, private val videoModel: String?) : IVideoSourceHandler {
    override fun handle(): Boolean {
        if (videoModel.isNullOrEmpty()) return false
        return try {
            val ref = VideoRef()
            ref.extractFields(JSONObject(videoModel))
            engine.setVideoModel(VideoModel().apply { setVideoRef(ref) })
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun toString(): String = "VideoModelSourceHandler"
}
