package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.event.ControllerEvent
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer

/**
 * A video's media controller: gesture, begin and controller layers, with the end layer supplied
 * by the subclass (createLayer), as the Lynx video component's LynxVideoControllerLayer does.
 */
abstract class AbsVideoControllerLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoLayerView(context, attrs, defStyleAttr) {

    abstract fun createLayer(): Layer

    override fun shouldShowGesture(): Boolean = true

    override fun createGestureLayer(): Layer? = GestureLayer(context)

    override fun createBeginLayer(): Layer? = VideoBeginLayer(context)

    override fun createControllerLayer(): ControllerLayer = VideoControllerLayer(context)

    override fun createEndLayer(): Layer? = createLayer()

    fun setControllerEventListener(listener: ControllerEvent?) {
        (controllerLayer as? VideoControllerLayer)?.setControllerEventListener(listener)
    }
}
