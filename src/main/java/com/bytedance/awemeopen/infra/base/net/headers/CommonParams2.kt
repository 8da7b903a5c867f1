/*
 * Builds the parameter maps that describe the host app, SDK, device, screen and network for
 * outgoing requests. fillCommonParams writes the full ao-* set and fillQueryParams writes a short
 * query set, and both then apply the registered extra suppliers. addCommonHeaders and
 * addQueryHeaders fill a fresh map through these and copy it into a Headers.Builder. fillApiParams
 * writes a separate small set that ignores the extras.
 */
package com.bytedance.awemeopen.infra.base.net.headers

import android.content.Context
import android.os.Build
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.util.DisplayUtils2
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.bytedance.awemeopen.servicesapi.network.Headers

internal object CommonParams2 {

    /**
     * Extra parameter suppliers keyed by parameter name, shared by every caller of this singleton;
     * each supplier is invoked on every fill, so its value is taken when the request is built.
     */
    private val extraParams = HashMap<String, () -> String>()

    fun addExtraParams(params: Map<String, () -> String>) {
        // A key that is already registered gets its supplier replaced by the new one.
        extraParams.putAll(params)
    }

    @JvmStatic
    fun addCommonHeaders(bdpNetHeaders: Headers.Builder) {
        val map = mutableMapOf<String, String>()
        // Uses the application context from ApplicationHolder, which the network type and screen
        // resolution lookups need.
        fillCommonParams(ApplicationHolder.application, map)
        bdpNetHeaders.addAll(map)
    }

    @JvmStatic
    fun addQueryHeaders(bdpNetHeaders: Headers.Builder) {
        val map = mutableMapOf<String, String>()
        fillQueryParams(map)
        bdpNetHeaders.addAll(map)
    }

    /** The common query parameters of the app's own requests (PromotionFetcher adds them to its query). */
    fun addCommonParams(params: MutableMap<String, String>) = fillCommonParams(ApplicationHolder.application, params)

    fun fillCommonParams(context: Context, params: MutableMap<String, String>) {
        params["ao-app-id"] = AoEnvironment.originAppId
        params["ao-device-id"] = AoEnvironment.hostAppName
        params["ao-bd-device-id"] = AoEnvironment.channel
        params["ao-ac"] = NetworkUtils.getNetworkAccessType(context)
        params["ao-host-version"] = AoEnvironment.hostVersion
        params["ao-sdk-version"] = AoEnvironment.sdkVersionName3Digit
        params["ao-sdk-version-code"] = AoEnvironment.sdkVersionCode.toString()
        params["ao-device-type"] = Build.MODEL
        params["ao-app-name"] = AoEnvironment.hostChannelName
        params["ao-channel"] = AoEnvironment.hostAid
        params["ao-os-version"] = AoEnvironment.osVersion
        params["ao-device-platform"] = AoEnvironment.platformName
        params["ao-resolution"] = DisplayUtils2.getScreenResolution(context)
        params["ao-host-version-code"] = AoEnvironment.hostUpdateVersionCode.toString()
        params["ao-biz-name"] = AoEnvironment.bizSdkName
        params["ao-biz-version"] = AoEnvironment.bizSdkVersion
        params["ao-biz-version-code"] = AoEnvironment.bizSdkVersionCode.toString()

        // Extras are written after the fixed keys, so an extra named ao-channel replaces the
        // hostAid value written above.
        if (extraParams.isNotEmpty()) {
            extraParams.forEach {
                params[it.key] = it.value.invoke()
            }
        }
    }

    private fun fillQueryParams(map: MutableMap<String, String>) {
        map["X-Query-App-Id"] = AoEnvironment.originAppId
        map["X-Query-Device-Id"] = AoEnvironment.hostAppName
        map["use-content-sdk"] = "1"
        if (extraParams.isNotEmpty()) {
            extraParams.forEach {
                map[it.key] = it.value.invoke()
            }
        }
    }

    /**
     * Writes fixed keys only, overwriting same-named entries already in the map; aid and app-id
     * both carry originAppId.
     */
    fun fillApiParams(params: MutableMap<String, String>) {
        params["version_code"] = AoEnvironment.hostUpdateVersionCode.toString()
        params["aid"] = AoEnvironment.originAppId
        params["device_platform"] = AoEnvironment.platformName
        params["app-id"] = AoEnvironment.originAppId
        params["sdk-version"] = AoEnvironment.sdkVersionName3Digit
    }
}
