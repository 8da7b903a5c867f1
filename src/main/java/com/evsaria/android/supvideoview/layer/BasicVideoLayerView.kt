/*
 * A VideoViewBase that stacks a begin layer and a controller layer, both made by the subclass and
 * added in that order during construction. It sets their visibility from the play state code on
 * each state change and again when a PlayerControl is bound.
 */
package com.evsaria.android.supvideoview.layer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl

abstract class BasicVideoLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoViewBase(context, attrs, defStyleAttr) {

    /**
     * createBeginLayer and createControllerLayer run inside this constructor, before a subclass's
     * own property initializers, so an override must not read the subclass's fields.
     */
    val beginLayer: Layer = createBeginLayer()
    var controllerLayer: ControllerLayer

    init {
        addLayer(beginLayer)
        controllerLayer = createControllerLayer()
        addLayer(controllerLayer)
    }

    abstract fun createBeginLayer(): Layer

    abstract fun createControllerLayer(): ControllerLayer

    fun <T : Layer> getIVideoBeginLayer(): T {
        return beginLayer as T
    }

    fun <T : ControllerLayer> getIVideoControllerLayer(): T {
        return controllerLayer as T
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        updateLayersVisibility(playState)
    }

    open fun updateLayersVisibility(playState: Int) {
        // Example: state 3 hides the begin view and shows the controller view, and state 5 hides
        // both. Codes outside -1 to 5 leave visibility as it was, and a null layer view is
        // skipped.
        when (playState) {
            -1,
            0,
            1,
            2 -> {
                beginLayer.getLayerView()?.visibility = View.VISIBLE
                controllerLayer.getLayerView()?.visibility = View.GONE
            }
            3,
            4 -> {
                beginLayer.getLayerView()?.visibility = View.GONE
                controllerLayer.getLayerView()?.visibility = View.VISIBLE
            }
            5 -> {
                beginLayer.getLayerView()?.visibility = View.GONE
                controllerLayer.getLayerView()?.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    /**
     * Syncs visibility to the control's current state, since no state change may arrive after
     * binding.
     */
    override fun bindPlayerControl(playerControl: PlayerControl) {
        super.bindPlayerControl(playerControl)
        updateLayersVisibility(playerControl.getPlayState())
    }
}
