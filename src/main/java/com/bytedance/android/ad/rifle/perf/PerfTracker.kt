/*
 * Times the stages of one ad page load, measuring each stage from the moment onLoadStart records
 * loadStartTime with SystemClock.elapsedRealtime. Stage callbacks run through dispatch, which
 * skips them until onLoadStart has been called, and most of them store their elapsed time under a
 * stage key in durationOfState. The first of onLoadFailed, onLoadUriFail, onFirstScreen or
 * onLoadBreak to flip the finished flag sends a single rifle_ad_monitor event built from those
 * durations, and later end callbacks only log. Calling onLoadStart again resets the flag, the
 * error and the extra data so the tracker can time another load.
 */
package com.bytedance.android.ad.rifle.perf

import android.os.SystemClock
import com.bytedance.ies.android.base.runtime.BaseRuntime
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class PerfTracker internal constructor(
        private val cid: Long,
        private val logExtra: String?,
        private val url: String,
        val sessionID: String
) {

    /**
     * Sink for the stage log lines; while it is null, callbacks still record durations but log
     * nothing.
     */
    var logger: PerfLogSink? = null

    private val createTime = SystemClock.elapsedRealtime()
    private var loadStartTime = 0L
    private var pageStartTime = 0L
    private val durationOfState = HashMap<String, Long>()
    internal var errorMsg: String? = null
    private var threadStrategy = 0
    /**
     * Resource type reported as res_type, which stays NONE_RES unless onLoadTemplateFinish runs
     * before the report.
     */
    private var resType = MonitorResourceType.NONE_RES

    private var adExtraData = JSONObject()
    /**
     * Guards reporting so that only one event is sent per load, even if several end callbacks
     * arrive.
     */
    private val finished = AtomicBoolean(false)

    companion object

    fun onLoadStart() {
        finished.set(false)
        errorMsg = null
        adExtraData = JSONObject()
        loadStartTime = SystemClock.elapsedRealtime()
        // start_load is always 0 because every other duration is measured from this same start
        // time.
        durationOfState["start_load"] = 0
        logger?.info("RifleAd", "onLoadStart                :: [sessionID = $sessionID]")
    }

    fun onLoadParamsSuccess(threadStrategy: Int) {
        this.threadStrategy = threadStrategy
        dispatch { duration ->
            durationOfState["params_parse_finish"] = duration
            logger?.info("RifleAd", "onLoadParamsSuccess        :: [duration = $duration]" +
                " [sessionID = $sessionID]")
        }
    }

    fun onLoadTemplateFinish(resType: MonitorResourceType) {
        this.resType = resType
        dispatch { duration ->
            durationOfState["load_template_finish"] = duration
            logger?.info("RifleAd", "onLoadResSuccess           :: [duration = $duration] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onLoadSuccess() {
        dispatch { duration ->
            durationOfState["load_success"] = SystemClock.elapsedRealtime() - loadStartTime
            logger?.info("RifleAd", "onLoadSuccess              :: [duration = $duration] " +
                "[pageDuration = ${SystemClock.elapsedRealtime() - pageStartTime}] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onLoadFailed(errorMsg: String?) {
        dispatch { duration ->
            this.errorMsg = errorMsg
            // errorMsg is set before this check, so a failure that arrives after another end event
            // still updates the field but sends no new event.
            if (finished.compareAndSet(false, true)) {
                durationOfState["load_fail"] = SystemClock.elapsedRealtime() - loadStartTime
                reportEvent()
            }
            logger?.error("RifleAd", "onLoadFailed               :: [error = $errorMsg] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onPageStart(url: String?) {
        // pageStartTime is set even before onLoadStart because this line sits outside dispatch,
        // and later pageDuration values are measured from it.
        pageStartTime = SystemClock.elapsedRealtime()
        dispatch { duration ->
            logger?.info("RifleAd", "onPageStart                :: [duration = $duration] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onRuntimeReady() {
        dispatch { duration ->
            durationOfState["runtime_finish"] = duration
            logger?.info("RifleAd", "onRuntimeReady             :: [duration = $duration] " +
                "[pageDuration = ${SystemClock.elapsedRealtime() - pageStartTime}] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onLoadUriSuccess() {
        dispatch { duration ->
            logger?.info("RifleAd", "onLoadUriSuccess           :: [duration = $duration] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onLoadUriFail(e: Throwable) {
        dispatch { duration ->
            if (finished.compareAndSet(false, true)) {
                errorMsg = e.message
                durationOfState["load_fail"] = SystemClock.elapsedRealtime() - loadStartTime
                reportEvent()
            }

            logger?.error("RifleAd", "onLoadUriFail              :: [duration = $duration] " +
                "[error = ${e.message}] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onFirstScreen() {
        dispatch { duration ->
            if (finished.compareAndSet(false, true)) {
                durationOfState["first_screen_finish"] = duration
                reportEvent()
            }

            logger?.info("RifleAd", "onFirstScreen              :: [duration = $duration] " +
                "[pageDuration = ${SystemClock.elapsedRealtime() - pageStartTime}] " +
                "[sessionID = $sessionID]")
        }
    }

    fun onLoadBreak() {
        if (finished.compareAndSet(false, true)) {
            // load_break is added only when neither success nor failure was recorded. For example,
            // a break after onLoadSuccess reports load_success alone, without load_break.
            if (durationOfState["load_success"] == null && durationOfState["load_fail"] == null) {
                durationOfState["load_break"] = SystemClock.elapsedRealtime() - loadStartTime
            }
            reportEvent()
        }
    }

    // Passes the time since load start to the callback; does nothing before onLoadStart
    private fun dispatch(function: (Long) -> Unit) {
        if (!hasStarted()) {
            return
        }
        function(SystemClock.elapsedRealtime() - loadStartTime)
    }

    /**
     * A zero loadStartTime means onLoadStart has not run yet, since elapsedRealtime after boot is
     * larger than zero.
     */
    private fun hasStarted() = loadStartTime != 0L

    private fun reportEvent() {
        if (!hasStarted()) {
            return
        }

        // adExtraData is replaced by onLoadStart, so keys from an earlier load's report do not
        // stay. A null errorMsg adds no err_msg key.
        adExtraData.putOpt("url", url)
                .putOpt("type", "lynx")
                .putOpt("res_type", resType.type)
                .putOpt("thread_strategy", threadStrategy)
                .putOpt("err_msg", errorMsg)

        // Each recorded stage becomes its own key in ad_extra_data, next to url, type, res_type
        // and thread_strategy.
        durationOfState.forEach {
            adExtraData.putOpt(it.key, it.value)
        }

        val jsonData = JSONObject()
                .putOpt("value", cid)
                .putOpt("log_extra", logExtra)
                .putOpt("category", "umeng")
                .putOpt("tag", "rifle_ad")
                .putOpt("is_ad_event", "1")
                .putOpt("ad_extra_data", adExtraData)

        // When no app log dependency is available, the event is not sent, yet the durations below
        // are still cleared.
        BaseRuntime.getAppLogDepend()?.onEventV3Json("rifle_ad_monitor", jsonData)

        if (BaseRuntime.getHostContextDepend()?.isDebuggable() == true) {
            logger?.debug("RifleAd", jsonData.toString(2))
        }
        // Clearing the stages keeps this load's durations out of the next report.
        durationOfState.clear()
    }

}
