/*
 * Tracks one scene event at a time through UserSceneReporter, using the started flag to pair start
 * and end calls. onEventStart begins the scene with the extra map and the optional identifier.
 * onEventEndWithError then does one of three things: ends the scene normally, reports an error
 * mapped from a status code, or reports an error that NetErrorUtils derives from a Throwable.
 * pauseScene and resumeScene forward only while an event runs. The companion reports standalone
 * errors without touching the started state.
 */
package com.evsaria.android.business_utils.userperceptible

import com.tt.android.qualitystat.constants.IUserScene
import org.json.JSONException
import org.json.JSONObject

/**
 * 场景事件计量助手。
 *
 * @param scene 当前场景。
 */
open class SceneEventTracker(private val scene: IUserScene) {
    // 埋点中使用的行为类型："Display"（展示，默认）或 "Reaction"（用户反馈）
    private var operationKind: String = "Display"

    // 用于区分同类场景中多个事件的标识
    private var identifier: String? = null
    /**
     * A second start before an end is ignored, and any end without a start is ignored.
     */
    private var started = false

    // ---------------------------------------------------------------------
    // 对外 API
    // ---------------------------------------------------------------------

    /** 开始事件并附带业务参数。 */
    fun onEventStart(extra: Map<String, Any?>? = null) {
        if (started) return
        started = true

        val data = JSONObject().apply {
            // Extra keys go in first, so an extra named identifier is overwritten when the tracker
            // has its own identifier.
            extra?.forEach { (k, v) -> put(k, v) }
            identifier?.let { put("identifier", it) }
        }
        UserSceneReporter.startScene(scene, data)
    }

    /** 结束事件并附带额外参数；等价于无错误情况。 */
    fun onEventEnd(extra: Map<String, Any?>? = null) {
        onEventEndWithError(null, extra)
    }

    /** 结束事件，传入 [throwable] 时会自动解析错误信息并上报到场景。 */
    fun onEventEndWithError(
        throwable: Throwable?,
        extra: Map<String, Any?>? = null,
        statusCode: Int? = null,
    ) {
        if (!started) return
        // Cleared first, so a repeated end call reports nothing.
        started = false

        val data = JSONObject().apply {
            extra?.forEach { (k, v) -> put(k, v) }
            identifier?.let { put("identifier", it) }
        }

        // Without a throwable, reportErrorStatus decides: an empty mapped reason ends the scene
        // normally, otherwise the scene is reported as an error.
        if (throwable == null) {
            // 尝试通过 statusCode 提取错误信息
            reportErrorStatus(statusCode, data)
            return
        }

        val code = NetErrorUtils.getErrorCode(throwable)
        val reason = NetErrorUtils.getErrorReason(throwable)
        // The retry flag from isRetryableReason is passed as the isSuccess argument of
        // reportOperationError.
        val retry = NetErrorUtils.isRetryableReason(reason)
        try {
            // A JSONException stops the remaining puts, but the error is still reported with the
            // keys already added.
            data.put("type", code.toString())
            // status_code is added only for the not_200 reason.
            if (reason == "not_200") {
                data.put("status_code", NetErrorUtils.getStatusCode2(throwable))
            }
            data.put("msg", throwable.message ?: "")
        } catch (e: JSONException) {
        }
        UserSceneReporter.reportOperationError(scene, operationKind, retry, reason, data)
    }

    private fun reportErrorStatus(statusCode: Int?, data: JSONObject?) {
        val reason = NetErrorUtils.mapCodeToReason(statusCode)
        if (reason.isNullOrEmpty()) {
            // endScene is called only here; the error path sends reportOperationError instead of
            // ending the scene.
            UserSceneReporter.endScene(scene, data)
            return
        }

        try {
            // This path uses the key statusCode, while the throwable path uses status_code.
            data?.put("statusCode", statusCode)
        } catch (e: JSONException) {
        }

        UserSceneReporter.reportOperationError(
            scene,
            operationKind,
            NetErrorUtils.isRetryableReason(reason),
            reason,
            data
        )
    }

    /** 恢复场景。 */
    fun resumeScene() {
        // Forwards only while an event is running, so pausing or resuming outside an event does
        // nothing.
        if (started) {
            UserSceneReporter.openScene(scene)
        }
    }

    /** 暂停场景。 */
    fun pauseScene() {
        if (started) {
            UserSceneReporter.closeScene(scene)
        }
    }

    /** 仅结束事件，不传递额外参数。 */
    fun finishEvent() {
        if (started) {
            onEventEnd()
        }
    }

    /** 仅上报错误信息，自动解析错误码；[extra] 会附加在上报事件中。 */
    fun reportError(t: Throwable?, extra: Map<String, Any?>? = null) {
        // Goes through the companion, so it neither needs nor changes the started state.
        ErrorReporter.reportError(scene, operationKind, t, extra)
    }

    companion object ErrorReporter {
        // 可复用的错误上报工具
        @JvmStatic
        fun reportError(scene: IUserScene, operationType: String, t: Throwable?, extra: Map<String, Any?>? = null) {
            // A null throwable reports nothing.
            if (t == null) return
            val code = NetErrorUtils.getErrorCode(t)
            val reason = NetErrorUtils.getErrorReason(t)
            val retry = NetErrorUtils.isRetryableReason(reason)
            val data = JSONObject()
            try {
                data.put("type", code.toString())
                if (reason == "not_200") {
                    data.put("status_code", NetErrorUtils.getStatusCode2(t))
                }
                data.put("msg", t.message ?: "")
                // Extra entries are added after type, status_code and msg, so they can overwrite
                // those keys.
                extra?.forEach { (k, v) -> data.put(k, v) }
            } catch (e: JSONException) {
            }
            // Uses reportOperation rather than reportOperationError, again passing the retry flag
            // as isSuccess.
            UserSceneReporter.reportOperation(scene, operationType, retry, reason, data)
        }
    }

    // ---------------------------------------------------------------------
    // 便捷构造
    // ---------------------------------------------------------------------
    constructor(scene: IUserScene, isDisplay: Boolean) : this(scene) {
        // isDisplay false switches the kind to Reaction; the primary constructor keeps Display.
        operationKind = if (isDisplay) "Display" else "Reaction"
    }

    constructor(scene: IUserScene, isDisplay: Boolean, identifier: String?) : this(scene, isDisplay) {
        this.identifier = identifier
    }

    fun startEvent() = onEventStart()

    fun endEvent() = onEventEnd()

    fun endWithError(t: Throwable?) = onEventEndWithError(t)

    fun reportErrorOnly(t: Throwable?) = reportError(t)
}
