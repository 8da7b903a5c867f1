/*
 * Adapts an optional IOpenLiveListener to ILiveService. Only the plugin availability check and the
 * open-room call are forwarded, so status callbacks and a player view are never produced.
 */
package com.ss.android.excitingvideo.live

import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.android.excitingvideo.IOpenLiveListener
import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.LiveAd
import org.json.JSONObject

/**
 * IOpenLiveListener 的兼容层，提供基础的拉取直播间能力
 */
internal class OpenLiveListenerCompat(private val openLiveListener: IOpenLiveListener?) :
    ILiveService {

    /**
     * Reports false when no listener was supplied.
     */
    override val isLiveAvailable: Boolean
        get() = openLiveListener?.isLivePluginEnable ?: false

    override fun openLive(
        activity: Activity,
        liveAd: LiveAd,
        params: JSONObject?,
        listener: ILiveStatusListener?,
        methodList: List<IJsBridgeMethod>?
    ): Boolean {
        // A null params is replaced by an empty JSONObject before forwarding. With no listener,
        // nothing is called and true is still returned.
        openLiveListener?.openLive(activity, liveAd, params ?: JSONObject())
        // 无法判断直播间是否已打开
        return true
    }

    override fun createLivePlayerView(context: Context, params: JSONObject?): View? {
        return null
    }
}
