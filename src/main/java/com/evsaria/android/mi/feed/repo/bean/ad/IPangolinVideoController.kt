/*
 * Playback control for an ad video: start, pause, resume, stop and release.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

interface IPangolinVideoController {
    fun startVideo()

    fun pauseVideo()

    fun resumeVideo()

    fun stopVideo()

    fun releaseVideo()
}
