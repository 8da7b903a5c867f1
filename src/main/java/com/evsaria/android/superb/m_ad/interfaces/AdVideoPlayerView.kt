/*
 * View wrapper for ad video. bindData takes the docker context and a nullable ad cell,
 * bindVideoView links a SupVideoView, and the other methods mute, update loading or playing state,
 * seek and release it. Because of @Throws, Java callers of sendLogEvent must handle JSONException
 * that an overriding implementation may throw.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.json.JSONException

interface AdVideoPlayerView {
    fun getView(): View
    fun bindData(context: DockerContext, adCell: AdFeedCell?)
    fun bindVideoView(videoView: SupVideoView)
    fun setMuted(isMuted: Boolean)
    fun updateState(isLoading: Boolean, isPlaying: Boolean)
    fun seekTo(maxPosition: Long)
    fun release()

    // Does nothing unless an implementation overrides it.
    @Throws(JSONException::class)
    fun sendLogEvent(area: String, buttonType: String, refer: String, mediaTime: Int?, progress: Int?) {
    }
}
