package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The overlay laid over a feed ad video (IAdService.createAdSideOverlayLayer): bound to the ad cell,
 * it shows its advertiser card while showable, refreshed as the video plays, and hides on request.
 */
interface AdVideoHost : Layer {
    fun bind(dockerContext: DockerContext, feedCell: AdFeedCell, videoModel: VideoModel?)

    fun hideOverlay()

    fun setShowSideView(show: Boolean)

    fun setShowable(show: Boolean)

    /** Shows or hides the card for where the video is now. */
    fun refreshSideView()

    /** The event tag the overlay's clicks are reported under. */
    fun getCellLogTag(): String
}
