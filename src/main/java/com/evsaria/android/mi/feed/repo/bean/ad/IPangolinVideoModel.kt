package com.evsaria.android.mi.feed.repo.bean.ad

import com.evsaria.android.base.model.VideoModel

/**
 * The video of an ad from an ad network: where it plays from, and the play events to report back
 * to the network.
 */
interface IPangolinVideoModel {
    fun getVideoUrl(): String
    fun getVideoModel(): VideoModel?
    fun sendVideoStart()
    fun sendVideoAutoStart()
    fun sendVideoPause(duration: Long)
    fun sendVideoContinue(duration: Long)
    fun sendVideoBreak(duration: Long)
    fun sendVideoFinish()
    fun sendVideoError(frameNum: Long, errorCode: Int)
    fun sendVideoStartError(errorCode: Int)
}
