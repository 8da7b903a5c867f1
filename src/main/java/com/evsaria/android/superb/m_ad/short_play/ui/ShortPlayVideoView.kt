/*
 * Supplies the layered player view that the ad controller installs as its media controller. It
 * overrides the two factory methods BasicVideoLayerView calls, returning a begin layer and the
 * mid-ad controller layer.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.layer.BasicVideoLayerView
import com.evsaria.superb.video.controllerlayer.VideoBeginLayer
import com.evsaria.superb.video.controllerlayer.MidAdVideoControllerLayer

class ShortPlayVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicVideoLayerView(context, attrs, defStyleAttr) {
    override fun createBeginLayer(): Layer {
        return VideoBeginLayer(context)
    }

    override fun createControllerLayer(): ControllerLayer {
        return MidAdVideoControllerLayer(context)
    }
}
