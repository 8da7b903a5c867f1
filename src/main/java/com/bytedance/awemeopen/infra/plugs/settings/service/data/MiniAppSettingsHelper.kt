/*
 * Static facade over a single `AoSDKSettingsServiceImpl`, with `@JvmStatic` so Java callers can
 * use it without the object instance. It adds non-null lookups that fall back to a new empty
 * `JSONObject`, plus an extension that reads string arrays. `updateSettingsWithMeta` runs on
 * `AoPool` and triggers a forced update only when the stored flag changes.
 */
package com.bytedance.awemeopen.infra.plugs.settings.service.data

import androidx.annotation.AnyThread
import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import org.json.JSONArray
import org.json.JSONObject

@Keep
object MiniAppSettingsHelper {

    private const val TAG = "MiniAppSettingsHelper"

    /**
     * One instance, created on the first call through this object.
     */
    private val mMiniAppSettings: AoSDKSettingsServiceImpl by lazy { AoSDKSettingsServiceImpl() }

    @JvmStatic
    fun setMockSettings(key: String, mock: JSONObject?) {
        // The same debug or local-test check is repeated inside the impl.
        if (DebugMode.isDebug || AoEnvironment.isLocalTestEnv) {
            mMiniAppSettings.setMockSettings(key, mock)
        }
    }

    @JvmStatic
    fun clearMockSettings() {
        if (DebugMode.isDebug || AoEnvironment.isLocalTestEnv) {
            mMiniAppSettings.clearMockSettings()
        }
    }

    @Deprecated(message = "replace getSettings(key)")
    @JvmStatic
    @AnyThread
    fun getSettings(): JSONObject? {
        return mMiniAppSettings.getSettings()
    }

    @JvmStatic
    @AnyThread
    fun getSettings(key: String): JSONObject? {
        return mMiniAppSettings.getSettings(key)
    }

    @JvmStatic
    @AnyThread
    fun getSettings(vararg keys: String): JSONObject? {
        return getSettings(keys.toList())
    }

    @JvmStatic
    @AnyThread
    fun getSettings(vararg keys: Enum<*>): JSONObject? {
        return getSettings(keys.map {
            it.toString()
        })
    }

    @JvmStatic
    @AnyThread
    fun getSettings(keys: List<String>?): JSONObject? {
        // Same descent as in the impl, but the first level comes from this object's
        // `getSettings(key)`. Null or empty key lists return null.
        if (keys.isNullOrEmpty()) {
            return null
        }

        var value = getSettings(keys[0])
        for (index in 1 until keys.size) {
            value = value?.optJSONObject(keys[index])
        }
        return value
    }


    @JvmStatic
    @AnyThread
    fun getSettingsNonNull(vararg keys: String): JSONObject {
        // Each miss returns a new empty object, so edits to it are not stored anywhere.
        return getSettings(keys.toList()) ?: JSONObject()
    }

    @JvmStatic
    @AnyThread
    fun getSettingsNonNull(vararg keys: Enum<*>): JSONObject {
        return getSettings(keys.map {
            it.toString()
        }) ?: JSONObject()
    }

    @JvmStatic
    @AnyThread
    fun getSettingsNonNull(key: String): JSONObject {
        return getSettings(key) ?: JSONObject()
    }

    @JvmStatic
    @AnyThread
    fun getSettingsArray(key: String): JSONArray? {
        return mMiniAppSettings.getSettingsArray(key)
    }

    @JvmStatic
    @AnyThread
    fun JSONObject.optListString(key: String): List<String>? {
        // Returns null when the key is missing or the value is not an array, and an empty list for
        // an empty array. `optString` turns non-string elements into text, so [1,"x"] gives
        // ["1","x"].
        val array = optJSONArray(key)
        if (array != null) {
            val list = ArrayList<String>()
            for (index in 0 until array.length()) {
                val s = array.optString(index)
                list.add(s)
            }
            return list
        }
        return null
    }

    @JvmStatic
    @AnyThread
    fun updateSettings(from: String, force: Boolean) {
        AoLog.info(TAG, "updateSettings", from, force)
        mMiniAppSettings.updateSettings(force, from)
    }

    @JvmStatic
    @AnyThread
    fun updateSettingsWithMeta(needUpdateSettings: Int) {
        AoPool.execute {
            // Only force an update when the stored flag differs from the new one
            val preferences = SharedPrefs.getPreferences(ApplicationHolder.getApplication(), "settings_config")
            // The stored flag defaults to 0. With nothing stored, a call with 0 does nothing and a
            // call with 1 stores 1 and forces an update. Calling with 1 again is then a no-op.
            if (preferences.getInt("need_update_setting", 0) == needUpdateSettings) {
                return@execute
            }
            // The new flag is saved before the update is triggered. `apply()` writes to disk
            // asynchronously.
            preferences.edit().putInt("need_update_setting", needUpdateSettings).apply()
            // Always forces the update and tags it with the source "meta_update_settings".
            updateSettings("meta_update_settings", true)
        }
    }
}
