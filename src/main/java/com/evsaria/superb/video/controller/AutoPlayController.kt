package com.evsaria.superb.video.controller

import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay
import java.util.WeakHashMap

/**
 * The item that plays by itself in one feed page (one controller per docker context): setting a new
 * playing item stops the one before, so at most one video or GIF of a list plays at a time.
 */
class AutoPlayController private constructor() {
    private var playingItem: IAutoPlay? = null

    fun setPlayingItem(item: IAutoPlay?) {
        val previous = playingItem
        playingItem = item
        if (item != null && previous != null && previous !== item && previous.isPlaying()) {
            previous.stop()
        }
    }

    fun getPlayingItem(): IAutoPlay? = playingItem

    companion object {
        private val controllers = WeakHashMap<DockerContext, AutoPlayController>()

        @JvmStatic
        @Synchronized
        fun obtain(context: DockerContext): AutoPlayController = controllers.getOrPut(context) { AutoPlayController() }
    }
}
