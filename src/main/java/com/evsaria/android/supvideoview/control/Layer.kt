package com.evsaria.android.supvideoview.control

import android.view.View
import com.evsaria.android.supvideoview.dependency.DependencyCenter

/**
 * One layer stacked on a video view (begin, controller, gesture, danmu, end). The video view shows
 * or hides each layer through its view; reset and release are the layer's own clean-up points and
 * do nothing unless a layer keeps state.
 */
interface Layer {

    /** The view the video view adds and toggles for this layer; a layer that is a view returns itself. */
    fun getLayerView(): View?

    /** Back to the state before any video was bound. */
    fun reset() {
    }

    /** Drops what the layer holds once its video view is released. */
    fun release() {
    }

    /** The player the layer drives and the host's events, once the layer's view is bound to a player. */
    fun attach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        init(playerControl, dependencyCenter)
    }

    /** The same binding under the name some layers implement. */
    fun init(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
    }

    /** The host's events, set when the layer is added (null when it is removed). */
    fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
    }
}
