/*
 * Abstract player view that stores each layer as a LayerMarker or LayerLifecycle reference and
 * hands out typed views of them through cast getters. Its dispatch methods register the handlers
 * they receive with dependencyCenter, using each handler's interface Class as the key.
 * dependencyCenter, declared in BasePlayerView, must be assigned before any dispatch method runs.
 */
package com.evsaria.android.sp_module.playerconfig.layer

import android.content.Context
import android.util.AttributeSet
import com.evsaria.android.sp_module.playerconfig.control.LayerLifecycle
import com.evsaria.android.sp_module.playerconfig.control.LayerMarker
import com.evsaria.android.sp_module.docker.AudioDependency
import com.evsaria.android.sp_module.docker.PlayerDependency
import com.evsaria.android.sp_module.docker.VideoReplayable
import com.evsaria.android.sp_module.docker.ViewDependency

/**
 * 宿主层，持有各个 Layer，并向依赖中心注册各类事件和依赖
 */
abstract class LayerHostView(context: Context, attrs: AttributeSet? = null) : BasePlayerView(context, attrs) {
    /**
     * Each ID is a distinct power of two, so IDs can be combined in one Int bitmask; for example,
     * gesture plus controller is 0x05.
     */
    companion object {
        // 手势层ID
        private const val LAYER_GESTURE = 0x01
        // 起播层ID
        private const val LAYER_BEGIN = 0x02
        // 控制层ID
        private const val LAYER_CONTROLLER = 0x04
        // 结束层ID
        private const val LAYER_END = 0x08
        // 弹幕层ID
        private const val LAYER_DANMU = 0x10
    }

    var gestureLayer: LayerMarker? = null
        private set
    var beginLayer: LayerMarker? = null
        private set
    /**
     * lateinit with a public setter, unlike the other layers; reading it before assignment throws.
     */
    lateinit var controllerLayer: LayerLifecycle
    var endLayer: LayerMarker? = null
        private set
    var danmuLayer: LayerMarker? = null

    /**
     * Unchecked cast on an erased type, so a wrong T fails only where the caller uses the result
     * as that type.
     */
    fun <T : LayerMarker> getIGestureLayer(): T {
        return gestureLayer as T
    }

    fun <T : LayerMarker> getIVideoBeginLayer(): T {
        return beginLayer as T
    }

    fun <T : LayerLifecycle> getIVideoControllerLayer(): T {
        return controllerLayer as T
    }

    fun <T : LayerMarker> getIVideoEndLayer(): T {
        return endLayer as T
    }

    /**
     * Returns null when no danmu layer is set, since null is not a LayerMarker.
     */
    fun <T : LayerMarker> getIDanmuLayer(): T? {
        return if (danmuLayer !is LayerMarker) null else danmuLayer as? T
    }

    /**
     * Registers the handler under ViewDependency's Class key. Subclasses may override this and the
     * other open dispatch methods.
     */
    open fun dispatchBeginEvent(beginEvent: ViewDependency) {
        this.dependencyCenter.registerDependency(ViewDependency::class.java, beginEvent)
    }

    open fun dispatchControllerEvent(controllerEvent: PlayerDependency) {
        this.dependencyCenter.registerDependency(PlayerDependency::class.java, controllerEvent)
    }

    open fun dispatchEndEvent(endEvent: AudioDependency) {
        this.dependencyCenter.registerDependency(AudioDependency::class.java, endEvent)
    }

    fun dispatchDependency(dependency: VideoReplayable) {
        this.dependencyCenter.registerDependency(VideoReplayable::class.java, dependency)
    }
}
