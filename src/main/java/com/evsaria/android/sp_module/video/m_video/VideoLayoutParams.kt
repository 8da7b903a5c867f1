/*
 * Holder for video, background and total width and height, each -1 when not given. Nothing shown
 * changes them after construction. Only the video and background sizes can be read back; the total
 * size is stored but has no getter here.
 */
package com.evsaria.android.sp_module.video.m_video

class VideoLayoutParams(videoWidth: Int = -1,
                        videoHeight: Int = -1,
                        backgroundWidth: Int = -1,
                        backgroundHeight: Int = -1,
                        totalWidth: Int = -1,
                        totalHeight: Int = -1) {

    private var videoWidth : Int = videoWidth
    private var videoHeight : Int = videoHeight
    private var backgroundWidth : Int = backgroundWidth
    private  var backgroundHeight : Int = backgroundHeight
    private var totalWidth : Int = totalWidth
    private var totalHeight : Int = totalHeight


    fun getVideoWidth(): Int {
        return videoWidth
    }

    fun getVideoHeight(): Int {
        return videoHeight
    }

    fun getBackgroundWidth(): Int {
        return backgroundWidth
    }

    fun getBackgroundHeight(): Int {
        return backgroundHeight
    }
}
