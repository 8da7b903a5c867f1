/*
 * Plays a video requested by a web page in a native player and notifies the page afterwards.
 * playVideo parses the video JSON into a model, computes a centred starting rectangle from the
 * screen and the video's aspect, picks an optional download model, and hands everything to the
 * video service. The lambda given to that service forwards the model's uri to sendVideoCloseEvent.
 * Before each hand-off, registerProtectedEvent runs, guarded by a flag shared across instances.
 */
package com.evsaria.android.m_web.bridge

import android.graphics.Rect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.b_2
import com.bytedance.sdk.bridge.js.spec.c
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_video.IVideoService
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

class VideoBridge {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * This flag lets the registration in registerProtectedEvent run at most once. Because it
         * lives in the companion object, every VideoBridge instance sees the same value.
         */
        private var protectedEventSent = false
    }

    /**
     * Declared SYNC, so the page's answer is this method's return value rather than a callback.
     */
    @BridgeMethod(value = "app.playVideo", sync = "SYNC")
    fun playVideo(
            @BridgeContext context: IBridgeContext,
            @BridgeParam("video") video: JSONObject?,
            @BridgeParam("auto_close") autoClose: Boolean,
            @BridgeParam("enter_from") enterFrom: String?,
            @BridgeParam("bg_color") bgColor: String?,
            @BridgeParam("bg_img") bgImage: String?,
            @BridgeParam("bg_scale_type") bgScaleType: Int,
            @BridgeParam("disable_fullscreen") disableFullscreen: Boolean,
            @BridgeParam("support_download") supportDownload: Boolean,
            @BridgeParam("video_download_model") videoDownload: JSONObject?
    ): BridgeResult {
        val proxy = PatchProxy.proxy(arrayOf(context, video, if (autoClose) 1.toByte() else 0.toByte(), enterFrom, bgColor, bgImage, bgScaleType, if (disableFullscreen) 1.toByte() else 0.toByte(), if (supportDownload) 1.toByte() else 0.toByte(), videoDownload), this, changeQuickRedirect, false, 18007)
        if (proxy.isSupported) {
            return proxy.result as BridgeResult
        }
        // A null or empty video object is rejected before any parsing or activity lookup.
        if (video == null || video.length() <= 0) {
            return BridgeResult.createErrorResult()
        }
        val activity = context.activity
        if (activity != null) {
            // Any parsing failure yields null, which skips to the error result at the end of the
            // method.
            val videoModel = try {
                GsonCache.inst().gson.fromJson(video.toString(), VideoModel::class.java)
            } catch (e: Exception) {
                null
            }
            if (videoModel != null) {
                // A non-null uri is needed later, when the lambda sends it to the page as videoId.
                if (videoModel.uri == null) {
                    videoModel.uri = ""
                }
                val iVideoService = ServiceManager.getService(IVideoService::class.java)
                if (iVideoService != null) {
                    registerProtectedEvent()
                    val screenWidth = DeviceInfoUtil.getRealScreenWidth(activity)
                    val screenHeight = DeviceInfoUtil.getRealScreenHeight(activity)
                    // height is one third of the screen width and becomes the rectangle's width;
                    // videoTop scales it by the video's height-to-width ratio. For example, a 1080
                    // by 2340 screen and a 1920 by 1080 video give height 360 and videoTop 203
                    // (202.5 rounded), so the rect runs from (360, 1068) to (720, 1271).
                    val height = screenWidth / 3
                    // A zero video width would divide by zero, so it yields a zero-height
                    // rectangle instead.
                    val videoTop = if (videoModel.width != 0) (videoModel.height * 1.0f / videoModel.width * height).roundToInt() else 0
                    val initRect = Rect(
                            (screenWidth - height) / 2,
                            (screenHeight - videoTop) / 2,
                            (screenWidth + height) / 2,
                            (screenHeight + videoTop) / 2
                    )
                    // The download model is built only when downloading is supported and
                    // video_download_model is non-empty and parses.
                    var downloadVideoModel = if (supportDownload) {
                        videoDownload?.takeIf { it.length() > 0 }?.let {
                            try {
                                GsonCache.inst().gson.fromJson(videoDownload.toString(), VideoModel::class.java)
                            } catch (e: Exception) {
                                null
                            }
                        }
                    } else {
                        null
                    }
                    // Without a usable download model, fall back to the played video itself
                    if (downloadVideoModel == null && supportDownload) {
                         downloadVideoModel = try {
                            GsonCache.inst().gson.fromJson(video.toString(), VideoModel::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // The arguments passed, in order, include the parsed model, a fixed 100, the
                    // download flag and model, the page's display options and the initial
                    // rectangle.
                    iVideoService.playVideoWithCallback(
                        activity,
                        videoModel,
                        100,
                        supportDownload,
                        downloadVideoModel,
                        autoClose,
                        true,
                        disableFullscreen,
                        bgColor,
                        bgImage,
                        bgScaleType,
                        initRect,
                        true,
                        true,
                        {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18005).isSupported) return@playVideoWithCallback
                            sendVideoCloseEvent(context, videoModel.uri)
                        }
                    )
                    return BridgeResult.createSuccessResult()
                } else {
                    return BridgeResult.createErrorResult()
                }
            }
        } else {
            return BridgeResult.createErrorResult()
        }
        // This line is reached only when the video JSON failed to parse into a model.
        return BridgeResult.createErrorResult()
    }

    /**
     * Builds an onvideoclose event whose data holds videoUrl under videoId. The event is sent only
     * when the context is a c whose b() returns non-null; otherwise nothing happens.
     */
    private fun sendVideoCloseEvent(context: IBridgeContext, videoUrl: String) {
        if (PatchProxy.proxy(arrayOf(context, videoUrl), this, changeQuickRedirect, false, 18006).isSupported) return
        val data = JSONObject()
        try {
            data.put("videoId", videoUrl)
        } catch (e: JSONException) {
        }
        if (context is c) {
            context.b()?.let {
                JsbridgeEventHelper.a.a("onvideoclose", data, it)
            }
        }
    }

    /**
     * Calls b_2.a.a with onvideoclose and protected once, before the first hand-off to the video
     * service, then sets the shared flag so later calls do nothing.
     */
    private fun registerProtectedEvent() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 18009).isSupported) return
        if (!protectedEventSent) {
            b_2.a.a("onvideoclose", "protected")
            protectedEventSent = true
        }
    }
}
