/*
 * Reports GroMore feed-ad and token events to APM. Each public report builds a category JSONObject
 * of dimensions and, where timing matters, a metric JSONObject with a duration. It then passes
 * both to reportEvent, which logs them at warning level and calls ApmAgent.monitorStatusAndEvent.
 * Load events compute their duration here from a caller-supplied start time in milliseconds, while
 * reportToken receives a duration that has already been computed.
 */
package com.evsaria.android.superb.m_gromore.monitor

import android.util.Log
import com.bytedance.apm.ApmAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.superb.i_gromore.monitor.AdMonitor
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

object GroMoreMonitor : AdMonitor {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val TAG = "GMMonitor"
    fun reportLoadFail(errorMsg: String?, startTime: Long) {
        if (PatchProxy.proxy(
                arrayOf(errorMsg, startTime),
                this,
                changeQuickRedirect,
                false,
                28074
            ).isSupported
        ) {
            return
        }
        // A null errorMsg sends no event, so the let below always sees a non-null value.
        if (errorMsg == null) {
            return
        }
        val category = JSONObject().apply {
            errorMsg.let { putOpt("error", it) }
        }
        val metric = JSONObject().apply {
            // Uses wall-clock time; a startTime taken 1500 ms earlier gives a duration of 1500.
            putOpt("duration", System.currentTimeMillis() - startTime)
        }
        reportEvent("BDS_MSDK_FEED_AD_LOAD_FAIL", category, metric)
    }

    fun reportLoadSuccess(adnName: String?, startTime: Long) {
        if (PatchProxy.proxy(
                arrayOf(adnName, startTime),
                this,
                changeQuickRedirect,
                false,
                28078
            ).isSupported
        ) {
            return
        }
        val category = JSONObject().apply {
            // let does not skip null; org.json's putOpt ignores a null value, so a null adnName
            // sends the event with an empty category.
            adnName.let { putOpt("adn_name", it) }
        }
        val metric = JSONObject().apply {
            putOpt("duration", System.currentTimeMillis() - startTime)
        }
        reportEvent("BDS_MSDK_FEED_AD_LOAD_SUCC", category, metric)
    }

    fun reportAdm(adnName: String?) {
        if (PatchProxy.proxy(arrayOf(adnName), this, changeQuickRedirect, false, 28076).isSupported) {
            return
        }
        // Unlike reportLoadSuccess, a missing name is replaced by "null_or_empty", so adn_name is
        // always present.
        val adnNameForReport = if (adnName.isNullOrEmpty()) "null_or_empty" else adnName
        val category = JSONObject().apply {
            putOpt("adn_name", adnNameForReport)
        }
        reportEvent("BDS_MSDK_FEED_AD_ADM", category)
    }

    fun reportLoadStatus(loadStatus: Int, admCount: Int? = 0) {
        if (PatchProxy.proxy(
                arrayOf(loadStatus, admCount),
                this,
                changeQuickRedirect,
                false,
                28079
            ).isSupported
        ) {
            return
        }
        val category = JSONObject().apply {
            putOpt("load_status", loadStatus)
            // A null admCount is sent as 0, the same value as the default.
            putOpt("adm_count", admCount ?:0)
        }
        reportEvent("BDS_MSDK_FEED_AD_LOAD_LOAD", category)
    }

    /**
     * errCode falls back to -888 when omitted; the two Booleans reach the proxy as the bytes 1 or
     * 0.
     */
    fun reportToken(result: String, isFirst: Boolean, isPrepare: Boolean, duration: Long, errCode: Int = -888) {
        if (PatchProxy.proxy(
                arrayOf(
                    result,
                    (if (isFirst) 1 else 0).toByte(),
                    (if (isPrepare) 1 else 0).toByte(),
                    duration,
                    errCode
                ),
                this,
                changeQuickRedirect,
                false,
                28072
            ).isSupported
        ) {
            return
        }

        Logger.d(TAG, "token monitor: $result, $duration, $errCode")
        val category = JSONObject().apply {
            putOpt("result", result)
            putOpt("errCode", errCode)
            putOpt("isFirst", isFirst)
            putOpt("isPrepare", isPrepare)
        }
        val metric = JSONObject().apply {
            putOpt("duration", duration)
        }
        reportEvent("BDS_MSDK_GET_TOKEN", category, metric)
    }

    private fun reportEvent(name: String, category: JSONObject? = null, metric: JSONObject? = null, extra: JSONObject? = null) {
        if (PatchProxy.proxy(
                arrayOf(name, category, metric, extra),
                this,
                changeQuickRedirect,
                false,
                28071
            ).isSupported
        ) {
            return
        }
        Log.w(TAG, "name = $name, category = $category, metric = $metric, extra = $extra")
        // Every event is sent with status 1; no caller in this object passes extra, so it is
        // always null here.
        ApmAgent.monitorStatusAndEvent(name, 1, category, metric, extra)
    }
}
