/*
 * Serves the SDK settings service by delegating every lookup and update to one `AoSettings`
 * instance, created on first use for a fixed app id. The same instance is given this object as its
 * app-settings handler, so `onQueryParams` supplies the SDK and business version fields it sends
 * with settings requests. Nested lookups take the top-level object for the first key, then descend
 * one JSON object per further key. Mock settings are applied only in debug mode or the local test
 * environment.
 */
package com.bytedance.awemeopen.infra.plugs.settings.service.data

import androidx.annotation.AnyThread
import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.plugs.settings.AoSettings
import com.bytedance.awemeopen.infra.plugs.settings.IAppSettingsHandler
import com.bytedance.awemeopen.servicesapi.setting.AoSDKSettingsService
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import org.json.JSONArray
import org.json.JSONObject

@Keep
@BdpServiceImpl(
    desc = "",
    owner = "sample.owner",
    priority = -9,
    services = [AoSDKSettingsService::class],
    title = "settings实现",
)
open class AoSDKSettingsServiceImpl : IAppSettingsHandler, AoSDKSettingsService {

    /**
     * The first call to any delegating method creates the `AoSettings` instance and registers this
     * handler, using the literal app id string shown.
     */
    private val mMiniAppSettings: AoSettings by lazy {
        AoSettings.get(ApplicationHolder.getApplication(), "YOUR_BDP_APP_ID").apply {
            setAppSettingsHandler(this@AoSDKSettingsServiceImpl)
        }
    }

    private val TAG = "MiniAppSettingsHelper"


    fun setMockSettings(key: String, mock: JSONObject?) {
        // Outside debug or local test the call is silently ignored.
        if (DebugMode.isDebug || AoEnvironment.isLocalTestEnv) {
            mMiniAppSettings.setMockSettings(key, mock)
        }
    }

    fun clearMockSettings() {
        if (DebugMode.isDebug || AoEnvironment.isLocalTestEnv) {
            mMiniAppSettings.clearMockSettings()
        }
    }

    @Deprecated(message = "replace getSettings(key)")
    @AnyThread
    override fun getSettings(): JSONObject? {
        return mMiniAppSettings.getSettings()
    }

    @AnyThread
    override fun getSettings(key: String): JSONObject? {
        return mMiniAppSettings.getSettings(key)
    }

    fun getSettingsArray(key: String): JSONArray? {
        return mMiniAppSettings.getSettingsArray(key)
    }

    @AnyThread
    fun getSettings(vararg keys: String): JSONObject? {
        return getSettings(keys.toList())
    }

    @AnyThread
    fun getSettings(vararg keys: Enum<*>): JSONObject? {
        return getSettings(keys.map {
            it.toString()
        })
    }

    @AnyThread
    fun getSettings(keys: List<String>?): JSONObject? {
        // Returns null for both a null list and an empty list.
        if (keys.isNullOrEmpty()) {
            return null
        }

        // For keys ["a","b","c"] this returns `getSettings("a")`, then `.optJSONObject("b")`, then
        // `.optJSONObject("c")`. Once a level is missing or is not an object the value stays null,
        // so the result is null.
        var value = getSettings(keys[0])
        for (index in 1 until keys.size) {
            value = value?.optJSONObject(keys[index])
        }
        return value
    }

    @AnyThread
    override fun updateSettings(force: Boolean, from: String) {
        AoLog.info(TAG, "updateSettings", from, force)
        mMiniAppSettings.updateSettings(force, from)
    }

    /**
     * `bdpAppId` is not used. Each call builds a new map from the current `AoEnvironment` values.
     */
    override fun onQueryParams(bdpAppId: String): Map<String, String> {
        val map = HashMap<String, String>()
        map["sdk_version"] = AoEnvironment.sdkVersionName3Digit
        map["sdk_version_code"] = AoEnvironment.sdkVersionCode.toString()
        map["biz_name"] = AoEnvironment.bizSdkName
        map["biz_version"] = AoEnvironment.bizSdkVersion
        map["biz_version_code"] = AoEnvironment.bizSdkVersionCode.toString()
        return map
    }

    override fun onUpdateSettings(oldSettings: JSONObject, newSettings: JSONObject) {

    }

}
