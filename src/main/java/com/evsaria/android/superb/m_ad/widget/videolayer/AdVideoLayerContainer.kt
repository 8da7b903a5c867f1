package com.evsaria.android.superb.m_ad.widget.videolayer

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.video.controllerlayer.VideoBeginLayer
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer

/**
 * The layer stack of a feed ad video: gesture, begin (cover and duration), the ad controller, the
 * ad end card, plus the ad label in the corner. The holder's dependency container is where the parts find this
 * container. Outside landing pages the side layer is the advertiser overlay (AdFeedTopBottomOverlayLayer).
 */
class AdVideoLayerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    dependencyCenter: DependencyContainer? = null,
    val isLandingPage: Boolean = false
) : VideoLayerView(context, attrs, defStyleAttr) {

    private val holderDependency: DependencyContainer? = dependencyCenter

    val videoAdLabelLayer: AdVideoAdLabelLayer = AdVideoAdLabelLayer(context).also { addLayer(it) }

    var adVideoSideLayer: AdVideoSideLayer? = null
        set(value) {
            field?.let { removeLayer(it) }
            field = value
            value?.let { addLayer(it) }
        }

    init {
        holderDependency?.register(AdVideoLayerContainer::class.java, this)
        // The feed's ad videos carry the advertiser overlay; landing pages show the video alone.
        if (holderDependency != null && !isLandingPage) {
            adVideoSideLayer = AdVideoSideLayer(AdFeedTopBottomOverlayLayer(context, null, 0, holderDependency))
        }
    }

    override fun shouldShowGesture(): Boolean = true

    override fun createGestureLayer(): Layer = GestureLayer(context)

    override fun createBeginLayer(): Layer = VideoBeginLayer(context)

    override fun createControllerLayer(): ControllerLayer = AdVideoControllerLayer(context)

    override fun createEndLayer(): Layer = AdVideoEndLayer(context)

    val videoBeginLayer: VideoBeginLayer?
        get() = beginLayer as? VideoBeginLayer

    val normalVideoControllerLayer: AdVideoControllerLayer?
        get() = controllerLayer as? AdVideoControllerLayer

    val videoEndLayer: AdVideoEndLayer
        get() = endLayer as AdVideoEndLayer
}
