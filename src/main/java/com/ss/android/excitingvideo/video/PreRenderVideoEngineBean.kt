/*
 * Holds a pre-rendered engine and buffers its events until a consumer attaches a callback;
 * assigning the callback flushes the buffer in arrival order, and release() tears both down.
 */
package com.ss.android.excitingvideo.video

import com.ss.android.excitingvideo.utils.RewardLogUtils
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineSimpleCallback

class PreRenderVideoEngineBean(var videoEngine: TTVideoEngine?) {
    private val pendingCallbackActions: MutableList<Runnable> = ArrayList()
    var videoEngineSimpleCallback: VideoEngineSimpleCallback? = null
        set(videoEngineSimpleCallback) {
            field = videoEngineSimpleCallback
            execPendingCallbackActions()
        }

    fun execCallbackAction(block: () -> Unit) {
        if (videoEngineSimpleCallback != null) {
            block.invoke()
        } else {
            // Queued until a callback is attached
            pendingCallbackActions.add(Runnable { block() })
        }
    }

    private fun execPendingCallbackActions() {
        if (pendingCallbackActions.isEmpty()) return
        RewardLogUtils.debug("VideoEngineManager execPendingActions() called")
        // Iterates a snapshot so an action that changes the pending list does not disturb the
        // loop.
        for (action in ArrayList(pendingCallbackActions)) {
            action.run()
        }
        pendingCallbackActions.clear()
    }

    fun release() {
        if (videoEngine != null) {
            videoEngine!!.releaseAsync()
            videoEngine = null
        }
        // This assignment also runs the setter and flushes queued actions; those queued by
        // VideoEngineManager read the now-null callback and do nothing.
        videoEngineSimpleCallback = null
        pendingCallbackActions.clear()
    }
}
