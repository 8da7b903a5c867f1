package com.evsaria.android.superb.m_ad.widget.videolayer

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.controllerlayer.VideoControllerLayer

/**
 * The controller layer (play/pause, progress) of a feed ad video. It knows the ad it controls; on
 * a landing page its controller stays out of the way until asked for.
 */
class AdVideoControllerLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoControllerLayer(context, attrs, defStyleAttr) {

    var dockerContext: DockerContext? = null
        private set
    var feedCell: AdFeedCell? = null
        private set
    private var landingPage = false
    private var showTitle = false

    fun bind(dockerContext: DockerContext, cell: AdFeedCell?, isLandingPage: Boolean, showTitle: Boolean) {
        this.dockerContext = dockerContext
        this.feedCell = cell
        this.landingPage = isLandingPage
        this.showTitle = showTitle
        contentDescription = if (showTitle) cell?.adInfo?.adModel?.title else null
        if (isLandingPage) {
            hideController()
        }
    }
}
