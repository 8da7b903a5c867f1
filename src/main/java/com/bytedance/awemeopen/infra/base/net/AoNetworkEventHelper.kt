/*
 * Turns the outcome of a network call, an upload or a download into an analytics event and reports
 * it. Each public method hands its work to AoPool.postTask, so callers on any thread do not wait
 * for the event to be built. Inside the task the method gets the host application from BdpManager,
 * splits the request URL into host and path, asks the device-info service for a value tied to that
 * application, and copies response fields and timing metrics into an AoEvent builder before
 * build().report(). Error fields are added only when the response carries a throwable. No mutable
 * state is shared between calls.
 */
package com.bytedance.awemeopen.infra.base.net

import android.net.Uri
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadRequest
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadResponse
import com.bytedance.awemeopen.infra.base.net.upload.AoUploadRequest
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NetworkUtils2
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.device.AoBpeaDeviceInfoService
import com.bytedance.awemeopen.servicesapi.network.AoNetworkService
import com.bytedance.awemeopen.servicesapi.network.AoRequest
import com.bytedance.bdp.bdpbase.manager.BdpManager

@Keep
object AoNetworkEventHelper {

    /**
     * Used as the event key for the device-info value only in the request/response mpNetMonitor.
     * The other methods write the literal "net_type".
     */
    const val NETWORK_TYPE = "network_type"

    /**
     * Uses an expression body, so the method returns whatever AoPool.postTask returns. Every
     * lookup, including the host application, happens inside the task rather than on the caller's
     * thread.
     */
    @AnyThread
    fun mpNetMonitor(
        request: AoNetRequest,
        response: AoNetResponse,
        isCancel: Boolean
    ) = AoPool.postTask {
        val netXTTLogid = response.headers.getValue("x_tt_logid")

        val application = BdpManager.getInst().getService(AoHostService::class.java).getHostApplication()
        val uri = Uri.parse(request.url)
        val networkType = BdpManager.getInst().getService(AoBpeaDeviceInfoService::class.java)
            .getSensitiveDeviceInfo(application)
        val metric = response.metric
        // A missing body counts as fully read
        val readFin = if (response.body != null) {
            response.body.getIsFinished()
        } else {
            true
        }
        // Copying the property into a local lets the null check and isNotEmpty apply to one value,
        // so the next line can smart-cast it.
        val cacheAppId = request.cacheAppId
        // For example, null or "" gives false and "123" gives true. This flag is reported under
        // the key cache_control.
        val hasCacheAppIdHeader = cacheAppId != null && cacheAppId.isNotEmpty()
        val net_type = BdpManager.getInst().getService(AoNetworkService::class.java).getMaxConnections()
        // The flag is reported under the key cache_control.
        AoEvent.newBuilder("ao_net_monitor")
            .addParam("host", uri.host)
            .addParam("path", uri.path)
            .addParam("from", request.from.from)
            .addParam("net_type", net_type)
            .addParam(NETWORK_TYPE, networkType)
            .addParam("is_net_availbale", if (NetworkUtils2.isNetworkConnected(application)) 1 else 0)
            .addParam("net_lib", response.libType.value)
            .addParam("net_code", response.code)
            .addParam("net_msg", response.message)
            .addParam("x_tt_logid", netXTTLogid)
            .addParam("exe_duration", metric.exeDuration)
            .addParam("dns_duration", metric.dnsDuration)
            .addParam("ssl_duration", metric.sslDuration)
            .addParam("connect_duration", metric.connectDuration)
            .addParam("send_duration", metric.sendDuration)
            .addParam("wait_duration", metric.waitDuration)
            .addParam("recv_duration", metric.receiveDuration)
            .addParam("metric_duration", metric.metricDuration)
            .addParam("client_type", metric.httpClientType)
            .addParam("socket_reused", metric.socketReused)
            .addParam("protocol", metric.protocol)
            .addParam("read_body_finish", readFin)
            .addParam("cancel", isCancel)
            .addParam("cache_control", hasCacheAppIdHeader)
            .addParam("host_common_params", request.addHostCommonParams)
            .addParam("host_md5_stub", request.addHostMd5Stub)
            .apply {
                // When no throwable is present, the event carries no error_code, error_msg or
                // err_stack keys at all. error_code repeats the net_code value, and error_msg is
                // the message of whatever AoRequestHelper.realCause returns.
                // Log.getStackTraceString returns an empty string when the cause chain contains an
                // UnknownHostException, so err_stack can be empty for DNS failures.
                if (response.throwable != null) {
                    addParam("error_code", response.code)
                    addParam("error_msg", AoRequestHelper.realCause(response.throwable).message)
                    addParam("err_stack", Log.getStackTraceString(response.throwable))
                }
            }.build().report()
    }

    /**
     * Overload that takes already-extracted values instead of request and response objects. It
     * differs from the first overload in several ways. It returns Unit rather than the postTask
     * result. It reports netFrom itself rather than a .from field. The device-info value goes
     * under "net_type", and availability goes under "net_available". It sends no read_body_finish,
     * cancel, cache_control or host flags.
     */
    @AnyThread
    fun mpNetMonitor(
        callDuration: Int,
        dnsDuration: Int,
        sslDuration: Int,
        connectDuration: Int,
        sendDuration: Int,
        waitDuration: Int,
        recvDuration: Int,
        metricDuration: Int,
        httpClientType: Int,

        url: String?,
        netFrom: AoRequest.FromSource?,
        netLib: String?,
        netCode: Int,
        netMessage: String?,
        throwable: Throwable?,
        netXTTLogid: String?,
        socketReused: Boolean?,
        protocol: String?
    ) {
        // Resolved on the calling thread before posting, then captured by the task lambda, unlike
        // the other methods, which look it up inside the task.
        val application = BdpManager.getInst().getService(AoHostService::class.java).getHostApplication()
        AoPool.postTask {

            val uri = Uri.parse(url)
            val networkType = BdpManager.getInst().getService(AoBpeaDeviceInfoService::class.java)
                .getSensitiveDeviceInfo(application)
            AoEvent.newBuilder("ao_net_monitor")
                .addParam("host", uri.host)
                .addParam("path", uri.path)
                .addParam("from", netFrom)
                .addParam("net_type", networkType)
                .addParam("net_available", if (NetworkUtils2.isNetworkConnected(application)) 1 else 0)
                .addParam("net_lib", netLib)
                .addParam("net_code", netCode)
                .addParam("net_msg", netMessage)
                .addParam("x_tt_logid", netXTTLogid)
                .addParam("exe_duration", callDuration)
                .addParam("dns_duration", dnsDuration)
                .addParam("ssl_duration", sslDuration)
                .addParam("connect_duration", connectDuration)
                .addParam("send_duration", sendDuration)
                .addParam("wait_duration", waitDuration)
                .addParam("recv_duration", recvDuration)
                .addParam("metric_duration", metricDuration)
                .addParam("client_type", httpClientType)
                .addParam("socket_reused", socketReused)
                .addParam("protocol", protocol)
                .apply {
                    // error_msg here is taken straight from throwable.message, without going
                    // through AoRequestHelper.realCause.
                    if (throwable != null) {
                        addParam("error_code", netCode)
                        addParam("error_msg", throwable.message)
                        addParam("err_stack", Log.getStackTraceString(throwable))
                    }
                }.build().report()
        }
    }

    /**
     * Reports mp_upload_monitor with the same timing and response fields as the first
     * mpNetMonitor. It omits x_tt_logid, read_body_finish, cancel and the request flags, and adds
     * result_status from the caller's status argument. The method returns the AoPool.postTask
     * result.
     */
    @AnyThread
    fun mpUploadMonitor(
        request: AoUploadRequest,
        response: AoNetResponse,
        status: Int
    ) = AoPool.postTask {

        val application = BdpManager.getInst().getService(AoHostService::class.java).getHostApplication()
        val uri = Uri.parse(request.url)
        val networkType = BdpManager.getInst().getService(AoBpeaDeviceInfoService::class.java)
            .getSensitiveDeviceInfo(application)
        // Read once so every duration, client type, socket reuse and protocol value comes from the
        // same metric object.
        val metric = response.metric
        AoEvent.newBuilder("mp_upload_monitor")
            .addParam("host", uri.host)
            .addParam("path", uri.path)
            .addParam("from", request.from.from)
            .addParam("net_type", networkType)
            .addParam("is_net_availbale", if (NetworkUtils2.isNetworkConnected(application)) 1 else 0)
            .addParam("net_lib", response.libType.value)
            .addParam("net_code", response.code)
            .addParam("net_msg", response.message)
            .addParam("exe_duration", metric.exeDuration)
            .addParam("dns_duration", metric.dnsDuration)
            .addParam("ssl_duration", metric.sslDuration)
            .addParam("connect_duration", metric.connectDuration)
            .addParam("send_duration", metric.sendDuration)
            .addParam("wait_duration", metric.waitDuration)
            .addParam("recv_duration", metric.receiveDuration)
            .addParam("metric_duration", metric.metricDuration)
            .addParam("client_type", metric.httpClientType)
            .addParam("socket_reused", metric.socketReused)
            .addParam("protocol", metric.protocol)
            .addParam("result_status", status)
            .apply {
                // Same error rule as the network monitor: the three error keys appear only when
                // the response has a throwable, and error_msg comes from
                // AoRequestHelper.realCause.
                if (response.throwable != null) {
                    addParam("error_code", response.code)
                    addParam("error_msg", AoRequestHelper.realCause(response.throwable).message)
                    addParam("err_stack", Log.getStackTraceString(response.throwable))
                }
            }
            .build().report()
    }

    /**
     * Mirrors mpUploadMonitor field for field, but reads from AoDownloadRequest and
     * AoDownloadResponse and reports the event mp_download_monitor. status is passed through
     * unchanged as result_status.
     */
    @AnyThread
    fun mpDownloadMonitor(
        request: AoDownloadRequest,
        response: AoDownloadResponse,
        status: Int
    ) = AoPool.postTask {

        val application = BdpManager.getInst().getService(AoHostService::class.java).getHostApplication()
        val uri = Uri.parse(request.url)
        val networkType = BdpManager.getInst().getService(AoBpeaDeviceInfoService::class.java)
            .getSensitiveDeviceInfo(application)
        // Taken from the download response, so the timings describe the download transfer.
        val metric = response.metric
        AoEvent.newBuilder("mp_download_monitor")
            .addParam("host", uri.host)
            .addParam("path", uri.path)
            .addParam("from", request.from.from)
            .addParam("net_type", networkType)
            .addParam("is_net_availbale", if (NetworkUtils2.isNetworkConnected(application)) 1 else 0)
            .addParam("net_lib", response.libType.value)
            .addParam("net_code", response.code)
            .addParam("net_msg", response.message)
            .addParam("exe_duration", metric.exeDuration)
            .addParam("dns_duration", metric.dnsDuration)
            .addParam("ssl_duration", metric.sslDuration)
            .addParam("connect_duration", metric.connectDuration)
            .addParam("send_duration", metric.sendDuration)
            .addParam("wait_duration", metric.waitDuration)
            .addParam("recv_duration", metric.receiveDuration)
            .addParam("metric_duration", metric.metricDuration)
            .addParam("client_type", metric.httpClientType)
            .addParam("socket_reused", metric.socketReused)
            .addParam("protocol", metric.protocol)
            .addParam("result_status", status)
            .apply {
                // Error keys are added only when the download response carries a throwable. The
                // message is resolved through AoRequestHelper.realCause and the full trace is
                // added as err_stack.
                if (response.throwable != null) {
                    addParam("error_code", response.code)
                    addParam("error_msg", AoRequestHelper.realCause(response.throwable).message)
                    addParam("err_stack", Log.getStackTraceString(response.throwable))
                }
            }
            .build().report()
    }
}
