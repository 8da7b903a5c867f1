/*
 * Base for Lynx bridge methods that answer through a callback. handle runs the subclass's doHandle
 * and turns any exception into three things: a code -1 reply, a monitor report tagged with the
 * subclass's error code, and a debug log. Subclasses reply through onResponse, which shapes every
 * reply as JSON with code, msg and optional data.
 */
package com.ss.android.excitingvideo.dynamicad.bridge

import android.content.Context
import com.ss.android.ad.lynx.api.ICallback
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.model.VideoCacheModel
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils
import com.ss.android.excitingvideo.utils.RewardLogUtils
import org.json.JSONObject

abstract class BaseLynxCallbackBridgeMethod(
    protected val nativeParams: AdJs2NativeParams?,
    protected val enterFrom: Int
) {

    abstract val monitorJsbErrorCode: Int

    fun handle(context: Context?, params: JSONObject?, callback: ICallback?) {
        try {
            doHandle(context, params, callback)
        } catch (e: Exception) {
            callback?.onResponse(-1, "$e")
            ExcitingSdkMonitorUtils.monitorLynxJsBridgeError(
                videoAd,
                monitorJsbErrorCode,
                "exception: $e",
                e,
                enterFrom
            )
            RewardLogUtils.debug(e.message)
        }
    }

    protected abstract fun doHandle(context: Context?, params: JSONObject?, callback: ICallback?)

    /**
     * Null when there are no native params or when the ad object is not a VideoCacheModel.
     */
    protected val videoCacheModel: VideoCacheModel?
        get() = nativeParams?.js2NativeModel?.adObject as? VideoCacheModel

    private val videoAd: VideoAd?
        get() = videoCacheModel?.videoAd

    protected fun ICallback.onResponse(code: Int, msg: String?, data: JSONObject? = null) {
        invoke(JSONObject().apply {
            put("code", code)
            put("msg", msg)
            // An empty data object is left out, and org.json drops msg when it is null.
            data?.also { if (it.length() > 0) put("data", it) }
        })
    }
}
