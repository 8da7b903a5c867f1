/*
 * Converts between the host's Headers type and TTNet's Header lists, and builds an AoNetworkMetric
 * from a finished request's BaseHttpRequestInfo plus optional RetrofitMetrics. buildNetworkMetric
 * uses the timing values already recorded in the request info where they are positive. Otherwise
 * it falls back to the call start and end times in RetrofitMetrics, shifted onto the wall clock.
 * Phase timestamps for DNS, connect, SSL and response are rebuilt by chaining durations from the
 * native start time. The protocol comes from the request log JSON, and RTT and throughput come
 * from TTNet's global network quality.
 */
package com.bytedance.awemeopen.infra.plugs.ttnet

import android.os.SystemClock
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.device.AoBpeaDeviceInfoService
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo
import com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality
import com.bytedance.retrofit2.RetrofitMetrics
import com.bytedance.retrofit2.client.Header
import com.bytedance.ttnet.TTNetInit
import org.json.JSONObject

/**
 * 用 TTNet 的 API 填充网络请求的监控指标。
 */
object TTNetHelper {

    /**
     * Copies each name/value pair, in order, into a new list; duplicate names are kept.
     */
    @JvmStatic
    fun toHeaderList(bdpHeaders: Headers): List<Header> {
        return ArrayList<Header>().apply {
            bdpHeaders.headers.forEach {
                add(Header(it.name, it.value))
            }
        }
    }


    /**
     * A null list yields an empty Headers, and entries with a null name or value are dropped
     * rather than failing the build.
     */
    @JvmStatic
    fun fromHeaderList(headers: List<Header>?): Headers {
        val bdpHeadersBuilder = Headers.Builder()
        if (headers != null) {
            for (tmpHeader in headers) {
                val name = tmpHeader.name
                val value = tmpHeader.value
                if (name != null && value != null) {
                    bdpHeadersBuilder.add(name, value)
                }
            }
        }
        return bdpHeadersBuilder.build()
    }

    /**
     * Called from TTNetRequest.getMetric. A malformed request log or a failing network quality
     * lookup does not make it throw; each falls back to a default value.
     */
    @JvmStatic
    fun buildNetworkMetric(requestInfo: BaseHttpRequestInfo<*>, metrics: RetrofitMetrics?): AoNetworkMetric {
        val application = BdpManager.getInst().getService(AoHostService::class.java).getHostApplication()

        // Starts the timer whose elapsed time is reported as metricDuration at the end.
        val collectStart = SystemClock.elapsedRealtime()
        val bdpDeviceInfoService =
            BdpManager.getInst().getService(AoBpeaDeviceInfoService::class.java) as AoBpeaDeviceInfoService
        val estimateNetType = bdpDeviceInfoService.getSensitiveDeviceInfo(application)

        // A value of zero or less counts as not recorded, so the RetrofitMetrics time is used
        // instead, and 0 when metrics are null.
        val requestStart = if (requestInfo.requestStart > 0) {
            requestInfo.requestStart
        } else {
            ((metrics?.executeCallStartTime).elapsedTimeToWallTime() ?: 0)
        }
        val requestEnd = if (requestInfo.requestEnd > 0) {
            requestInfo.requestEnd
        } else {
            ((metrics?.executeCallEndTime).elapsedTimeToWallTime() ?: 0)
        }

        // When totalTime is not recorded it is derived from the two ends, so start 1000 and end
        // 1250 give 250.
        val totalTime = if (requestInfo.totalTime > 0) {
            requestInfo.totalTime
        } else {
            (requestEnd - requestStart)
        }

        // The timeline is rebuilt by adding durations, with negative ones clamped to zero so no
        // phase ends before it starts. For example, native start 1000, dnsTime 20 and connectTime
        // 50 give lookup 1000–1020 and connect 1020–1070.
        val domainLookupStart = requestInfo.nativeRequestStartTime
        val domainLookupEnd = domainLookupStart + requestInfo.dnsTime.coerceAtLeast(0)
        val connectStart = domainLookupEnd
        val connectEnd = domainLookupEnd + requestInfo.connectTime.coerceAtLeast(0)

        val sslConnectionEnd = connectEnd
        // SSL is placed at the tail of the connect phase but never starts before DNS ends: with
        // connectEnd 1070 and sslTime 80, 990 is clamped up to 1020.
        val sslConnectionStart = (connectEnd - requestInfo.sslTime.coerceAtLeast(0)).coerceAtLeast(domainLookupEnd)

        val responseStart = requestInfo.responseBack
        // The response end is responseBack plus receiveTime, taken as recorded without clamping.
        val responseEnd = responseStart + requestInfo.receiveTime

        // Stays 0, which maps to "unknown", when the log is not valid JSON, has no "response"
        // object or lacks connection_info.
        var connectionInfo = 0
        try {
            val requestLog = JSONObject(requestInfo.requestLog)
            val jsonObject = requestLog.optJSONObject("response")
            if (jsonObject != null) {
                connectionInfo = jsonObject.optInt("connection_info")
            }
        } catch (exception: Exception) {
            BdpManager.getInst().getService(AoLogService::class.java).logError("BdpTTNetHelper", exception.message)
        }

        val protocol = connectionInfo.protocolName()
        // Any exception from TTNet gives a default-constructed NetworkQuality instead.
        val networkQuality = try {
            TTNetInit.getNetworkQuality()
        } catch (e: Exception) {
            NetworkQuality()
        }

        // ex: "172.18.122.158:443"
        val remoteIp = requestInfo.remoteIp.takeIf {
            it.isNotEmpty()
        } ?: requestInfo.reqContext.remoteIp
        val index = remoteIp.lastIndexOf(":")
        val peerIP = if (index >= 0) {
            remoteIp.substring(0, index)
        } else {
            remoteIp
        }
        val port = if (index >= 0 && index + 1 < remoteIp.length) {
            remoteIp.substring(index + 1).parseIntOrDefault(0)
        } else {
            0
        }

        // Durations are narrowed to Int for the metric, while timestamps stay Long.
        return AoNetworkMetric()
            .exeDuration(totalTime.toInt())
            .requestStart(requestStart)
            .requestEnd(requestEnd)
            .dnsDuration(requestInfo.dnsTime.toInt())
            .sslDuration(requestInfo.sslTime.toInt())
            .connectDuration(requestInfo.connectTime.toInt())
            .sendDuration(requestInfo.sendTime.toInt())
            .waitDuration(requestInfo.ttfbMs.toInt())
            .receiveDuration(requestInfo.receiveTime.toInt())
            .domainLookupStart(domainLookupStart)
            .domainLookupEnd(domainLookupEnd)
            .connectStart(connectStart)
            .connectEnd(connectEnd)
            .sslConnectionStart(sslConnectionStart)
            .sslConnectionEnd(sslConnectionEnd)
            .responseStart(responseStart)
            .responseEnd(responseEnd)
            .estimateNetType(estimateNetType)
            .sentBytesCount(requestInfo.sentByteCount)
            .receivedBytesCount(requestInfo.receivedByteCount)
            .httpClientType(requestInfo.httpClientType)
            .isSocketReused(requestInfo.isSocketReused)
            .protocol(protocol)
            .rtt(networkQuality.httpRttMs)
            .throughputKbps(networkQuality.downstreamThroughputKbps)
            .peerIP(peerIP)
            .port(port)
            .metricDuration((SystemClock.elapsedRealtime() - collectStart).toInt()) // 上报耗时
    }


    // 将基于 uptimeMillis 的时间换算为当前时间戳
    private fun Long?.elapsedTimeToWallTime(): Long? {
        // Null passes through so the caller's elvis can substitute 0.
        if (this == null) {
            return null
        }
        // Adds the current wall-clock minus uptime offset. For example, input 5000 with uptime
        // 9000 and wall time 1000000 gives 996000. The offset is sampled at call time, not when
        // the input was recorded.
        return this + System.currentTimeMillis() - SystemClock.uptimeMillis()
    }

    /**
     * Any parse failure, including empty text or a value outside Int range, returns defVal.
     */
    private fun String.parseIntOrDefault(defVal: Int): Int {
        return try {
            this.toInt()
        } catch (e: Exception) {
            defVal
        }
    }

    /**
     * Codes 2 and 3 map to "spdy"; 4, 6 and 7 to "h2"; 5 and 10 through 27 to "quic". Codes -1, 0
     * and anything outside -1..27 give "unknown".
     */
    @JvmStatic
    fun Int.protocolName(): String {
        return when (this) {
            -1 -> "unknown"
            0 -> "unknown"
            1 -> "http/1.1"
            2 -> "spdy"
            3 -> "spdy"
            4 -> "h2"
            5 -> "quic"
            6 -> "h2"
            7 -> "h2"
            8 -> "http/0.9"
            9 -> "http/1.0"
            in 10..0x1b -> "quic"
            else -> "unknown"
        }
    }
}
