/*
 * Base for Lynx bridge methods that settle a promise. handle runs the subclass's doHandle; on any
 * exception it rejects with code "-1", reports to the monitor under the subclass's error code, and
 * logs the message. Resolving on success and rejecting expected failures are left to subclasses.
 */
package com.ss.android.excitingvideo.dynamicad.bridge

import android.content.Context
import com.ss.android.ad.lynx.api.IPromise
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.model.VideoCacheModel
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils
import com.ss.android.excitingvideo.utils.RewardLogUtils
import org.json.JSONObject

abstract class BaseLynxPromiseBridgeMethod(
    protected val nativeParams: AdJs2NativeParams?,
    protected val enterFrom: Int
) {

    abstract val monitorJsbErrorCode: Int

    fun handle(context: Context?, params: JSONObject?, promise: IPromise?) {
        try {
            doHandle(context, params, promise)
        } catch (e: Exception) {
            promise?.reject("-1", "exception: $e")
            ExcitingSdkMonitorUtils.monitorLynxJsBridgeError(
                videoAd,
                monitorJsbErrorCode,
                "$e",
                e,
                enterFrom
            )
            RewardLogUtils.debug(e.message)
        }
    }

    protected abstract fun doHandle(context: Context?, params: JSONObject?, promise: IPromise?)

    /**
     * Same lookup as the callback base: null unless the native params carry a VideoCacheModel, and
     * its ad also feeds the monitor report.
     */
    protected val videoCacheModel: VideoCacheModel?
        get() = nativeParams?.js2NativeModel?.adObject as? VideoCacheModel

    private val videoAd: VideoAd?
        get() = videoCacheModel?.videoAd
}
