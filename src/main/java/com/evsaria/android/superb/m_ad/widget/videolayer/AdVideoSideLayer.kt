package com.evsaria.android.superb.m_ad.widget.videolayer

import android.view.View
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * What the ad video holders ask of the layer laid beside an ad video (the advertiser card and its
 * action button that slide in while the video plays): AdFeedTopBottomOverlayLayer is that layer.
 */
interface AdVideoSideLayer : Layer {
    val downloadBtn: AdActionHandler?
    var showable: Boolean

    fun bind(dockerContext: DockerContext, feedCell: AdFeedCell, videoModel: VideoModel?)
    fun unbind()
    fun setShowSideView(show: Boolean)
    fun updateProgress()
    fun onPlayStart()
    fun hideOverlay()
    fun getPangolinHeadView(): View?
    fun getPangolinInteractViews(): ArrayList<View>
    fun getPangolinCreativeViews(): ArrayList<View>
}
