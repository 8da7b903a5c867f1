package com.evsaria.android.superb.m_ad.pangolin.docker

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.AdAbsFeedDocker

/**
 * Pangle live-room ads in immersive channels (AD_PANGOLIN_IMMERSIVE_LIVE_VIEW). The cell is the
 * feed live cell (same layout, same holder: the SDK's live view in its container, cover until it
 * renders, dislike collapses the cell) registered under the immersive view type.
 */
class PangolinAdImmersiveLiveDocker : AdAbsFeedDocker() {

    override fun getViewType() = AdViewType.AD_PANGOLIN_IMMERSIVE_LIVE_VIEW

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PangolinAdLiveDocker.AdVideoViewHolder =
        PangolinAdLiveDocker.AdVideoViewHolder(inflater.inflate(R.layout.ad_pangolin_feed_live, parent, false), viewType)
}
