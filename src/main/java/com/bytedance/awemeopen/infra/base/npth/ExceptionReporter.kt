/*
 * Sends custom error reports and crash-reporting tags. reportCustomException sends a failure to
 * the ensure service under a composite key, sends an "ao_special_error" event with errInfo cut to
 * 300 characters, and logs the data. In the local test environment, a P0 report also throws 3 s
 * later on the pool. reportWithTags sets up the crash service with an id and version, then sets
 * filter tags, and logs any failure instead of throwing it. reportNullAweme builds a P0 report
 * from an exception's stack.
 */
package com.bytedance.awemeopen.infra.base.npth

import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.ActivityUtils
import com.bytedance.awemeopen.servicesapi.monitor.AoEnsureService
import com.bytedance.awemeopen.servicesapi.npth.AoNpthService
import com.bytedance.bdp.bdpbase.manager.BdpManager

@Suppress("SpellCheckingInspection")
object ExceptionReporter {
    /**
     * Returns the object itself.
     */
    val instance get() = this

    private var TAG = "AoExceptionReporter"

    /**
     * Both services are fetched once, when the object is first accessed, so BdpManager must
     * already be able to supply them at that point.
     */
    private val npthService: AoNpthService = BdpManager.getInst().getService(AoNpthService::class.java)
    private val ensureService: AoEnsureService = BdpManager.getInst().getService(AoEnsureService::class.java)

    private var appName: String = "aosdk"

    /**
     * The default Throwable() is created at the call site, so it records the caller's stack.
     */
    fun reportCustomException(priority: ErrorPriority, type: String, sign: String = "", errInfo: String, throwable: Throwable = Throwable()) {
        val data = hashMapOf(
            "priority" to priority.priorityNum.toString(),
            "type" to type,
            "sign" to sign,
            "errInfo" to errInfo
        )
        // For priority p0, type "net" and an empty sign, the key is "aosdk_p0_net_".
        ensureService.reportEnsureFailure(throwable, "${appName}_${priority.name}_${type}_${sign}", data)
        reportSpecialError(priority.priorityNum, type, sign, errInfo, throwable)

        val dataStr = data.toString()
        AoLog.error(TAG,"reportCustomException: data:$dataStr,exception: $throwable")
        // Throws on a pool thread 3000 ms later, after reporting and logging have finished, with
        // the original throwable as its cause.
        if (AoEnvironment.isLocalTestEnv && priority == ErrorPriority.p0) {
            // 仅用于调试环境，以及自定义异常上报延迟抛出
            val delayTime = 3000L
            AoPool.postDelayed({
                throw DelayedCustomException(
                    "reported a P0 custom exception before $delayTime ms,data:$dataStr",
                    throwable
                )
            }, delayTime)
        }
    }

    /**
     * The version is set before the tags; if setVersionInfo throws, the tags are not set and the
     * error is only logged.
     */
    fun reportWithTags(aid: Int, versionName: String, tagsMap: Map<String, String>) {
        try {
            setVersionInfo(aid,versionName)
            setTags(tagsMap)
        }catch (e: Throwable){
            AoLog.logThrowable(TAG,e)
        }
    }

    private fun setVersionInfo(aid: Int, appVersion: String) {
        npthService.initNpth(aid, appVersion)
    }

    private fun setTags(tags: Map<String, String>) {
        npthService.setFilterTags(tags)
    }

    private fun reportSpecialError(priority: Int, type: String, sign: String, errInfo: String, throwable: Throwable) {
        // errInfo 超过 300 个字符时只保留前 300 个字符
        val finalErrInfo = if (errInfo.length > 300) {
            errInfo.substring(0, 300)
        } else {
            errInfo
        }
        AoEvent.newBuilder("ao_special_error")
                .addParam("priority", priority)
                .addParam("type", type)
                .addParam("sign", sign)
                .addParam("err_info", finalErrInfo)
                .addParam("throwable", throwable)
                .build()
                .report()
    }

    fun reportNullAweme(exception: Exception, extraMsg: String, awemeJson: String) {
        val stackTrace = ActivityUtils.toStackTraceString(exception)
        // Uses the third frame of the exception's stack trace as the sign, or an empty string when
        // there are fewer than three frames.
        val awemeIdStackTrace = if (exception.stackTrace.size > 2) {
            exception.stackTrace[2].toString()
        } else {
            ""
        }
        // The full stack string, the JSON and the extra message together form errInfo, so the
        // event sees at most their first 300 characters.
        reportCustomException(ErrorPriority.p0, "aweme_obj_null", awemeIdStackTrace, "exception stack:$stackTrace, " +
                "awemeJson: $awemeJson " +
                "extraMsg: $extraMsg", exception)
    }
}
