package com.evsaria.android.supvideoview.layer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter

/**
 * The media controller a video view hosts: a stack of layers (each one's view is added in layer
 * order over the whole area), the host's events in dependencyCenter, and the player bound to it.
 * The video view reports its play state and mode here.
 */
abstract class VideoViewBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val dependencyCenter = DependencyCenter()
    private val layers = ArrayList<Layer>()
    var playerControl: PlayerControl? = null
        private set
    var mode: Int = 0
        private set

    fun addLayer(layer: Layer) {
        addLayer(layer, layers.size)
    }

    /** Puts the layer at index in the stack (its view goes over the ones below it). */
    fun addLayer(layer: Layer, index: Int) {
        if (layers.contains(layer)) return
        val position = index.coerceIn(0, layers.size)
        val viewIndex = layers.subList(0, position).count { it.getLayerView()?.parent === this }
        layers.add(position, layer)
        layer.getLayerView()?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, viewIndex, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        layer.setEventDependencyCenter(dependencyCenter)
        playerControl?.let { layer.attach(it, dependencyCenter) }
    }

    fun removeLayer(layer: Layer) {
        if (!layers.remove(layer)) return
        layer.getLayerView()?.let { if (it.parent === this) removeView(it) }
        layer.setEventDependencyCenter(null)
    }

    fun getLayerIndex(layer: Layer): Int = layers.indexOf(layer)

    /** The view that holds the layers (this controller itself). */
    open fun getControllerView(): View = this

    open fun bindPlayerControl(playerControl: PlayerControl) {
        this.playerControl = playerControl
        layers.forEach { it.attach(playerControl, dependencyCenter) }
    }

    /** Told by the video view when its player seeks: the layers that hear seeks are told. */
    open fun onSeekTo(playerId: Int, position: Int) {
        layers.forEach { (it as? BaseVideoLayer)?.onSeekTo(playerId, position) }
    }

    /** Told by the video view on each play state change (codes of PlayerControl). */
    open fun onPlayStateChanged(playState: Int) {}

    fun setMode(mode: Int) {
        if (this.mode == mode) return
        this.mode = mode
        onModeChanged(mode)
    }

    /** The host's display mode of this controller changed (1 default, 2 custom controller). */
    open fun onModeChanged(mode: Int) {}

    /** Back to the unbound look: every layer resets. */
    open fun resetLayers() {
        layers.forEach { it.reset() }
    }

    open fun releaseLayers() {
        layers.forEach { it.release() }
    }
}
