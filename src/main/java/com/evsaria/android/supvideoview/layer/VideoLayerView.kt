/*
 * Stacks up to five subclass-made layers over VideoViewBase, with only the controller layer
 * required, and sets their visibility from the play state code on each change and on binding.
 * Event callbacks and a DependencyProvider are stored in dependencyCenter, keyed by their class.
 * Once a ready provider is stored, state 5 is handed to it instead of to the layer switch. The add
 * and set methods near the end are aliases over the three send methods and addDependency.
 */
package com.evsaria.android.supvideoview.layer

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import com.evsaria.android.supvideoview.dependency.BeginEvent
import com.evsaria.android.supvideoview.dependency.ControllerEvent
import com.evsaria.android.supvideoview.dependency.DependencyProvider
import com.evsaria.android.supvideoview.dependency.EndEvent
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl

abstract class VideoLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoViewBase(context, attrs, defStyleAttr) {
    /*
    该类将播放器 ui 分层处理，各层按如下顺序添加:
            -- gesture layer
            -- begin layer
            -- danmu layer
            -- controller layer
            -- end layer
    */

    val gestureLayer: Layer? = createGestureLayer()
    /**
     * Assigned in init rather than at the declaration, so each layer is created just before it is
     * added; gestureLayer alone is made in its initializer.
     */
    val beginLayer: Layer?
    var controllerLayer: ControllerLayer
    val endLayer: Layer?
    var danmuLayer: Layer?
    private var layerVisibilityCache: HashMap<Int, Int>

    init {
        // shouldShowGesture only decides whether the gesture layer is added. The layer is still
        // created, and updateLayersVisibility still sets its view's visibility.
        if (shouldShowGesture()) {
            gestureLayer?.let { addLayer(it) }
        }
        beginLayer = createBeginLayer()
        beginLayer?.let { addLayer(it) }
        danmuLayer = createDanmuLayer()
        danmuLayer?.let { addLayer(it) }
        controllerLayer = createControllerLayer()
        addLayer(controllerLayer)
        endLayer = createEndLayer()
        endLayer?.let { addLayer(it) }
        layerVisibilityCache = hashMapOf()
    }

    abstract fun shouldShowGesture(): Boolean

    abstract fun createEndLayer(): Layer?

    abstract fun createBeginLayer(): Layer?

    abstract fun createControllerLayer(): ControllerLayer

    abstract fun createGestureLayer(): Layer?

    open fun createDanmuLayer(): Layer? {
        return null
    }

    fun <T : Layer> getIGestureLayer(): T {
        return gestureLayer as T
    }

    fun <T : Layer> getIVideoBeginLayer(): T {
        return beginLayer as T
    }

    /** The layers as properties, for callers that cast them themselves. */
    val iGestureLayer: Layer? @JvmName("gestureLayerOrNull") get() = gestureLayer
    /**
     * JvmName gives these Java getters names that do not clash with the generic
     * getIVideoBeginLayer-style methods around them.
     */
    val iVideoBeginLayer: Layer? @JvmName("beginLayerOrNull") get() = beginLayer
    val iVideoControllerLayer: ControllerLayer? @JvmName("controllerLayerOrNull") get() = controllerLayer
    val iVideoEndLayer: Layer? @JvmName("endLayerOrNull") get() = endLayer

    fun <T : ControllerLayer> getIVideoControllerLayer(): T {
        return controllerLayer as T
    }

    /**
     * Returns null when createEndLayer returned null; T is not checked here.
     */
    fun <T : Layer> getIVideoEndLayer(): T? {
        return endLayer as T?
    }

    /**
     * Null when no danmu layer was made; because T is erased, a mismatched T is not caught by this
     * cast.
     */
    fun <T : Layer> getIDanmuLayer(): T? {
        return danmuLayer as? T
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // State 5 with a ready provider skips updateLayersVisibility, so the layers keep their
        // prior visibility until the provider acts.
        if (playState == 5) {
            val dependencyProvider = dependencyCenter.get(DependencyProvider::class.java)
            if (dependencyProvider != null && dependencyProvider.isReady()) {
                // Handler() with no argument binds to the calling thread's Looper, so this must
                // run on a thread that has one; show runs after the current call returns.
                Handler().post { dependencyProvider.show(100, true) }
            } else {
                updateLayersVisibility(playState)
            }
        } else {
            updateLayersVisibility(playState)
        }
    }

    open fun updateLayersVisibility(playState: Int) {
        // Example: 3 or 4 shows the controller and gesture views and hides the begin and end
        // views; 5 shows only the end view; any other code changes nothing.
        when (playState) {
            -1,
            0,
            1,
            2 -> {
                beginLayer?.getLayerView()?.visibility = View.VISIBLE
                controllerLayer.getLayerView()?.visibility = View.GONE
                endLayer?.getLayerView()?.visibility = View.GONE
                gestureLayer?.getLayerView()?.visibility = View.GONE
            }
            3,
            4 -> {
                beginLayer?.getLayerView()?.visibility = View.GONE
                controllerLayer.getLayerView()?.visibility = View.VISIBLE
                endLayer?.getLayerView()?.visibility = View.GONE
                gestureLayer?.getLayerView()?.visibility = View.VISIBLE
            }
            5 -> {
                beginLayer?.getLayerView()?.visibility = View.GONE
                controllerLayer.getLayerView()?.visibility = View.GONE
                endLayer?.getLayerView()?.visibility = View.VISIBLE
                gestureLayer?.getLayerView()?.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Syncs to the control's current state, as no state change may come after binding.
     */
    override fun bindPlayerControl(playerControl: PlayerControl) {
        super.bindPlayerControl(playerControl)
        updateLayersVisibility(playerControl.getPlayState())
    }

    open fun sendBeginEvent(beginEvent: BeginEvent) {
        // Stored under its class key in dependencyCenter, the same store that onPlayStateChanged
        // reads the provider from.
        dependencyCenter.put(BeginEvent::class.java, beginEvent)
    }

    open fun sendControllerEvent(controllerEvent: ControllerEvent) {
        dependencyCenter.put(ControllerEvent::class.java, controllerEvent)
    }

    open fun sendEndEvent(endEvent: EndEvent) {
        dependencyCenter.put(EndEvent::class.java, endEvent)
    }

    fun addDependency(dependencyProvider: DependencyProvider) {
        // Registering a provider here lets state 5 go to show rather than to
        // updateLayersVisibility, once isReady returns true.
        dependencyCenter.put(DependencyProvider::class.java, dependencyProvider)
    }

    /**
     * False while no PlayerControl is bound.
     */
    fun isFullScreen(): Boolean = playerControl?.isFullScreen() ?: false

    /** The same registrations under the names some views use. */
    fun setBeginEventListener(beginEvent: BeginEvent) = sendBeginEvent(beginEvent)

    fun setControllerEventListener(controllerEvent: ControllerEvent) = sendControllerEvent(controllerEvent)

    fun setDependencyProvider(dependencyProvider: DependencyProvider) = addDependency(dependencyProvider)

    /** The same registrations under one name, chosen by the argument's type. */
    fun addCallback(beginEvent: BeginEvent) = sendBeginEvent(beginEvent)

    fun addCallback(controllerEvent: ControllerEvent) = sendControllerEvent(controllerEvent)

    fun addCallback(endEvent: EndEvent) = sendEndEvent(endEvent)

    fun addCallback(dependencyProvider: DependencyProvider) = addDependency(dependencyProvider)

    companion object {
        private const val LAYER_GESTURE = 1
        private const val LAYER_BEGIN = 2
        private const val LAYER_CONTROLLER = 4
        private const val LAYER_END = 8
        private const val LAYER_DANMU = 16
    }

}
