package com.evsaria.android.superb.m_ad.widget.videolayer

import android.view.View
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * What the ad video holders ask of the layer laid over a feed ad video (the advertiser card and its
 * action button that slide in while the video plays), answered by the AdFeedTopBottomOverlayLayer it
 * holds: unbinding is hiding the overlay, progress and play start refresh the card.
 */
class AdVideoSideLayer(val overlay: AdFeedTopBottomOverlayLayer) : Layer by overlay {
    val downloadBtn: AdActionHandler?
        get() = overlay.getDownloadBtn()

    var showable: Boolean = true
        set(value) {
            field = value
            overlay.setShowable(value)
        }

    fun bind(dockerContext: DockerContext, feedCell: AdFeedCell, videoModel: VideoModel?) =
        overlay.bind(dockerContext, feedCell, videoModel)

    fun unbind() = overlay.hideOverlay()

    fun setShowSideView(show: Boolean) = overlay.setShowSideView(show)

    fun updateProgress() = overlay.refreshSideView()

    fun onPlayStart() = overlay.refreshSideView()

    fun hideOverlay() = overlay.hideOverlay()

    fun getPangolinHeadView(): View? = overlay.getPangolinHeadView()

    fun getPangolinInteractViews(): ArrayList<View> = overlay.getPangolinInteractViews()

    fun getPangolinCreativeViews(): ArrayList<View> = overlay.getPangolinCreativeViews()
}
