/*
 * Builds the common parameter set attached to SDK events. Each getParams call makes a fresh
 * JSONObject from the current session, auth flag, AoEnvironment SDK, host and biz SDK values, plus
 * any registered extra providers.
 */
package com.bytedance.awemeopen.infra.base.event

import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import org.json.JSONObject

/**
 * CommonEventParams add common params for an SDK event.
 *
 */
object CommonEventParams : EventParamsProvider {
    /**
     * Extra param providers, keyed by param name
     */
    private val extraProviders = hashMapOf<String, () -> String>()

    override fun getParams(): JSONObject {
        val json = JSONObject()
        fillCommonParams(json)
        return json
    }

    private fun fillCommonParams(json: JSONObject) {
        // A null session id is sent as an empty string, so the key is always present.
        json.put("aosdk_open_id", AoEvent.getSessionId() ?: "")
        json.put("is_auth", if (AoEvent.getEnabled()) "1" else "0")
        // is_tob is written as the constant "0" and is not taken from AoEnvironment.isTobHost.
        json.put("is_tob", "0")
        json.put("origin_app_id", AoEnvironment.originAppId)
        json.put("aosdk_version", AoEnvironment.sdkVersionName3Digit)
        json.put("aosdk_version_code", AoEnvironment.sdkVersionCode)
        json.put("aosdk_full_version", AoEnvironment.sdkFullVersion)

        json.put("host_version", AoEnvironment.hostVersion)
        json.put("host_version_code", AoEnvironment.hostVersionCode)
        json.put("host_update_version_code", AoEnvironment.hostUpdateVersionCode)

        json.put("aobizsdk_name", AoEnvironment.bizSdkName)
        json.put("aobizsdk_version", AoEnvironment.bizSdkVersion)
        json.put("aobizsdk_version_code", AoEnvironment.bizSdkVersionCode)

        // Extras are written last, so an extra with the same name as a common key overwrites it.
        // Because the map is a HashMap, the order across extras is unspecified. Each provider runs
        // once per getParams call.
        if (extraProviders.isNotEmpty()) {
            extraProviders.forEach { (key, provider) ->
                json.put(key, provider())
            }
        }
    }
}
