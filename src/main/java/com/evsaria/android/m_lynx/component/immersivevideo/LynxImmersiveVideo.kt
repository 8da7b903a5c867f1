/*
 * Lynx UI element whose native view is a video view built by IAdService. createView resolves the
 * service once and asks it for the view, falling back to a plain View when it yields nothing
 * usable. setVideoId, wired to the "video_id" prop, stores the id, and sendEvent emits named
 * custom events tagged with this element's sign. Each public method first lets PatchProxy.proxy
 * end the call when its result is supported.
 */
package com.evsaria.android.m_lynx.component.immersivevideo

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.LynxCustomEvent
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.video.videoview.CommonVideoView

class LynxImmersiveVideo(context: LynxContext) : LynxUI<View>(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Looked up from ServiceManager on the first createView and reused afterwards; a null lookup
     * is retried on the next createView.
     */
    private var adService: IAdService? = null

    /**
     * Null when the service is missing or returns something other than a CommonVideoView.
     */
    private var videoView: CommonVideoView? = null

    private var videoId: String? = null

    override fun createView(context: Context?): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 15227)
        if (result.isSupported) {
            return result.result as View?
        }
        if (adService == null) {
            adService = ServiceManager.getService(IAdService::class.java)
        }
        // A null Context falls back to the application context, so view creation never receives
        // null.
        val ctx = context ?: ContextSupplier.getApplicationContext()
        // The safe cast leaves videoView null instead of throwing on an unexpected view type.
        videoView = adService?.createAdImmersiveVideo(ctx) as? CommonVideoView
        // Always returns a non-null View, using an empty plain View as a placeholder.
        return videoView ?: View(ctx)
    }

    fun sendEvent(func: String, params: Map<String, *>) {
        val result = PatchProxy.proxy(arrayOf(func, params), this, changeQuickRedirect, false, 15228)
        if (result.isSupported) {
            return
        }
        // Logs only in the local test channel, so normal builds skip the string building.
        if (ChannelUtil.isLocalTest()) {
            Log.d("immersiveNormalVideo", "func=$func,params=${params.toString()}")
        }
        lynxContext.eventEmitter.sendCustomEvent(LynxCustomEvent(sign, func, params))
    }

    @LynxProp(name = "video_id")
    fun setVideoId(videoIdDy: Dynamic?) {
        val result = PatchProxy.proxy(arrayOf(videoIdDy), this, changeQuickRedirect, false, 15226)
        if (result.isSupported) {
            return
        }
        // A null Dynamic or a null asString result keeps the previous videoId.
        videoIdDy?.asString()?.let {
            videoId = it
        }
    }

}
