/*
 * Holds SDK-wide environment values, most read live from the host service on every access and the
 * rest fixed constants or object-held fields. Host values are not cached; only the service lookup
 * is. Event parameters and other infrastructure read these getters.
 */
package com.bytedance.awemeopen.infra.base.env

import android.os.Build
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.network.UrlMapper

/**
 * AoEnvironment 本SDK的上下文配置
 *
 */
object AoEnvironment {
    /**
     * The host service is looked up only once, on the first read of any host-backed getter.
     * Kotlin's default lazy mode synchronizes that first lookup across threads.
     */
    private val hostServiceLazy = lazy {
        ServiceUtils.getService(AoHostService::class.java)
    }
    private val aoHostService by hostServiceLazy

    /**
     * Each read of channel calls this lambda again. Nothing in this object replaces the default.
     */
    private var channelProvider: () -> String = { "" }

    /**
     * This value comes from the host service's getHostChannel(), so isLocalTestEnv and
     * isDebuggable depend on that call.
     */
    @JvmStatic
    val hostAid: String
        get() = aoHostService.getHostChannel()

    @JvmStatic
    val originAppId: String
        get() = aoHostService.getHostAid()

    /**
     * This is an exact, case-sensitive match against the literal "local_test".
     */
    @JvmStatic
    val isLocalTestEnv: Boolean
        get() = hostAid == "local_test"

    @JvmStatic
    val isDebugMode: Boolean
        get() = DebugMode.isDebug

    /**
     * This is true if either the local-test channel check or the DebugMode flag holds.
     */
    @JvmStatic
    val isDebuggable: Boolean
        get() = isLocalTestEnv || isDebugMode

    @JvmStatic
    val hostAppName: String
        get() = aoHostService.getDeviceId()

    @JvmStatic
    val channel: String
        get() = channelProvider()

    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE

    @JvmStatic
    val hostVersion: String
        get() = aoHostService.getHostName()

    @JvmStatic
    val hostVersionCode: Int
        get() = aoHostService.getHostVersionCode()

    @JvmStatic
    val hostUpdateVersionCode: Int
        get() = aoHostService.getHostBuildNumber()

    @JvmStatic
    val hostChannelName: String
        get() = aoHostService.getHostLanguage()

    @JvmStatic
    val hostDeviceId: String
        get() = aoHostService.getHostRegion()

    /** The host's install id, which AoHostServiceImpl answers in the same slot as the device id above. */
    @JvmStatic
    fun getHostInstallId(): String = aoHostService.getHostRegion()

    @JvmStatic
    val platformName: String
        get() = "android"

    @JvmStatic
    val sdkFullVersion: String
        get() = "3.4.1"

    @JvmStatic
    val sdkVersionName3Digit: String
        get() {
            var version = sdkFullVersion
            try {
                version = version.split("-").first().split(".").take(3).joinToString(".")
            } catch (e: Exception) {
                AoLog.error("", "getSdkVersionName3Digit error")
            }
            return version
        }

    /**
     * This simply forwards to sdkVersionCodeValue, so both always report the same number.
     */
    @JvmStatic
    val sdkVersionCode: Long
        get() = sdkVersionCodeValue

    @JvmStatic
    val sdkVersionCodeValue: Long
        get() = 30401L

    val networkService: UrlMapper?
        get() = aoHostService.getNetworkService()

    @JvmStatic
    val isTobHost: Boolean
        get() = aoHostService.getHostType() == AoHostService.HostType.TOB

    /**
     * These three biz SDK fields can be written only inside this object. Until then, events report
     * them as "", "" and 0.
     */
    var bizSdkName = ""
        private set

    var bizSdkVersion = ""
        private set

    var bizSdkVersionCode: Long = 0
        private set
}
