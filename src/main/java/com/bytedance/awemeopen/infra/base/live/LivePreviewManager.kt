/*
 * Wraps an optional AoLiveService. Query and control calls fall back to false, an empty LiveInfo2
 * or a no-op when no service is registered, while the two factory methods require it.
 */
package com.bytedance.awemeopen.infra.base.live

import android.content.Context
import android.os.Bundle
import com.bytedance.awemeopen.servicesapi.callback.PlayerViewProvider
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService
import com.bytedance.awemeopen.servicesapi.livepreview.LiveInfo2
import com.bytedance.awemeopen.servicesapi.livepreview.LivePreview
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * 直播预览服务
 *
 */
object LivePreviewManager {
    private val serviceLazy = lazy {
        BdpManager.getInst().getService(AoLiveService::class.java)
    }
    /**
     * This is null when BdpManager has no AoLiveService registered. The lookup happens once and
     * the result is kept, even if it is null.
     */
    private val SERVICE: AoLiveService? by serviceLazy

    fun isLiveRunning(): Boolean {
        return SERVICE?.isLiving() ?: false
    }

    fun enterLiveRoom(context: Context, roomId: Long, bundle: Bundle?) {
        SERVICE?.enterRoom(context, roomId, bundle)
    }

    /**
     * Without a service, callers receive a default-constructed LiveInfo2 instead of null.
     */
    fun parseLiveData(rawData: String): LiveInfo2 {
        return SERVICE?.getRoomDetail(rawData) ?: LiveInfo2()
    }

    val isLiveEnabled: Boolean
        get() = SERVICE?.isLiveEnabled() ?: false

    /**
     * The !! throws NullPointerException when no service exists. isLiveEnabled being true
     * guarantees the service is present, so checking it first avoids the throw.
     */
    fun createLivePreview(context: Context,liveBundle: Bundle): LivePreview {
        return SERVICE!!.createLiveWidget(context,liveBundle)
    }

    /**
     * 获取直播画面
     */
    fun createLiveView(context: Context,liveBundle: Bundle): PlayerViewProvider {
        return SERVICE!!.createPlayerView(context,liveBundle)
    }

    fun releaseLive(){
        SERVICE?.release()
    }
}
