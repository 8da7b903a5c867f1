/*
 * Video view for feed ads that builds its begin, end, gesture and controller layers and swaps the
 * controller layer when the player mode changes. createControllerLayer sets up the custom progress
 * layer that mode 2 needs, and mode 1 uses a default controller built at construction.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed.view

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.m_lynx.component.video.ad.feed.layer.FeedAdLayer
import com.evsaria.android.m_lynx.component.video.ad.feed.layer.FeedAdProgressLayer
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.controller.VideoControllerLayer
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.video.controllerlayer.CommonVideoBeginLayer
import com.evsaria.superb.video.controllerlayer.VideoControllerLayerImpl
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer

/**
 * 广告视频组件，根据模式在默认控制层和自定义控制层之间切换
 */
class FeedAdVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, dependencies: DependencyContainer?
) : VideoLayerView(context, attrs, defStyleAttr) {

    // 模式为1时使用的控制层
    private val defaultControllerLayer: VideoControllerLayerImpl = VideoControllerLayerImpl(context)
    // 自定义的controller layer，模式为2时使用
    private lateinit var normalControllerLayer: FeedAdProgressLayer

    override fun onModeChanged(mode: Int) {
        super.onModeChanged(mode)
        // Modes other than 1 and 2 leave the current controller in place. Mode 2 relies on
        // createControllerLayer having already run, or reading the lateinit field throws.
        when (mode) {
            2 -> {
                bindPlayerControl(normalControllerLayer)
            }
            1 -> {
                bindPlayerControl(defaultControllerLayer)
            }
        }
    }

    private fun bindPlayerControl(controllerLayer: VideoControllerLayer) {
        // Rebinding the layer already in use does nothing, so a repeated mode does not remove and
        // re-add it.
        if (controllerLayer == this.controllerLayer) {
            return
        }
        val lastControllerLayer: ControllerLayer = this.controllerLayer
        //添加Layer
        val index = getLayerIndex(lastControllerLayer)
        // The new layer is inserted at the old one's index before the old one is removed, so it
        // takes the same place in the stack. For example, if the old layer is at 2, adding the new
        // one at 2 pushes the old to 3, and removing the old leaves the new at 2.
        addLayer(controllerLayer, index)
        removeLayer(lastControllerLayer)
        controllerLayer.setControllerShowOrHideListener(lastControllerLayer.getControllerShowOrHideListener())
        // The show-or-hide listener moves to the new layer and is cleared on the old one, so the
        // detached layer no longer reports.
        lastControllerLayer.setControllerShowOrHideListener(null)
        this.controllerLayer = controllerLayer
    }

    override fun createControllerLayer(): ControllerLayer {
        normalControllerLayer = FeedAdProgressLayer(context)
        return normalControllerLayer
    }

    override fun createGestureLayer(): Layer? {
        return GestureLayer(context)
    }

    override fun shouldShowGesture(): Boolean {
        return false
    }

    override fun createBeginLayer(): Layer? {
        return CommonVideoBeginLayer(context)
    }

    override fun createEndLayer(): Layer? {
        return FeedAdLayer(context)
    }

    fun getVideoBeginLayer(): CommonVideoBeginLayer {
        // The cast holds because createBeginLayer returns a CommonVideoBeginLayer; any other begin
        // layer would throw ClassCastException.
        return beginLayer as CommonVideoBeginLayer
    }

    fun getNormalVideoControllerLayer(): FeedAdProgressLayer {
        return normalControllerLayer
    }
}
