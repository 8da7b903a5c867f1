/*
 * Loads the api_delay_enable switch and the api_delay_settings JSON object from SettingService,
 * then copies each known boolean key into a matching public volatile flag. loadSetting clears
 * settingLoaded and reads both values. Only when the switch is on does it call parseSettings,
 * which updates the flags, marks the settings loaded and drains the queued ApiDelayLoadListeners.
 * addLoadListener either calls a listener at once or queues it under the loadListeners lock, so a
 * listener added before or during parsing is still notified. When the switch is off, parseSettings
 * never runs, settingLoaded stays false and queued listeners are not called.
 */
package com.evsaria.android.apidelay

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.log.Logger
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile
import org.json.JSONException
import org.json.JSONObject

object ApiDelayManager {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    private val TAG = ApiDelayManager::class.java.simpleName

    /**
     * Mirrors api_delay_enable. It starts true and is overwritten by every loadSetting that
     * reaches the read.
     */
    private var apiDelayEnable = true

    /**
     * Cleared at the start of loadSetting and set only at the end of parseSettings. It is volatile
     * so the unlocked read in addLoadListener sees writes made by the loading thread.
     */
    @Volatile
    private var settingLoaded = false

    /**
     * Holds listeners registered before parsing finished. It is guarded by its own monitor, and
     * parseSettings notifies each entry once and then clears the list.
     */
    private val loadListeners = ArrayList<ApiDelayLoadListener>()

    /**
     * Passed to getValue as the fallback when api_delay_settings has no stored value. It turns on
     * only gecko and plugin and leaves every other flag at its current value.
     */
    private val defaultSettings = JSONObject().apply {
        try {
            put("gecko", true)
            put("plugin", true)
        } catch (e: JSONException) {
        }
    }

    /**
     * All fifteen flags start false, are written only by parseSettings and resetDelayFlags, and
     * are read directly by other code, so each one is volatile.
     */
    @Volatile
    @JvmField
    var live = false

    @Volatile
    @JvmField
    var passportToken = false

    @Volatile
    @JvmField
    var startupBanner = false

    @Volatile
    @JvmField
    var shareAdBanner = false


    @Volatile
    @JvmField
    var freeflow = false

    @Volatile
    @JvmField
    var ugDeviceUpload = false

    @Volatile
    @JvmField
    var wsConnect = false

    @Volatile
    @JvmField
    var illegalWord = false

    @Volatile
    @JvmField
    var gecko = false

    @Volatile
    @JvmField
    var mircoapp = false

    @Volatile
    @JvmField
    var checkVersion = false

    @Volatile
    @JvmField
    var popup = false

    @Volatile
    @JvmField
    var plugin = false

    @Volatile
    @JvmField
    var feedback = false

    @Volatile
    @JvmField
    var initUpdate = false

    fun loadSetting() {
        // When the patch redirect reports the call as handled, the body below is skipped; every
        // method in this file follows the same pattern.
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9472)
        if (proxy.isSupported)
            return
        // Any Throwable thrown here, from the service or from a failed cast, is logged and
        // swallowed. If it happens before parsing, the flags keep their values and settingLoaded
        // stays false.
        try {
            // Reset first so that listeners added during this reload are queued until the new
            // parse completes.
            settingLoaded = false
            val settingService = SettingService.getInstance()
            var obj: JSONObject? = null
            // Both casts throw if the stored value has a different type, and that exception lands
            // in the catch below.
            apiDelayEnable = settingService.getValue("api_delay_enable", true, SettingKeyValues.KEY_BDS_SETTINGS) as Boolean
            obj = settingService.getValue("api_delay_settings", defaultSettings, SettingKeyValues.KEY_BDS_SETTINGS) as JSONObject?
            if (apiDelayEnable) {
                // A disabled switch skips parsing: the flags keep their prior values and queued
                // listeners are not notified.
                parseSettings(obj)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "loadSetting failed", e)
        }
    }

    @JvmStatic
    fun addLoadListener(listener: ApiDelayLoadListener) {
        val proxy = PatchProxy.proxy(arrayOf(listener), null, patchRedirect, true, 9474)
        if (proxy.isSupported)
            return
        Logger.d(TAG, "registerApiDelaySettingLoadListener settingLoaded:" + settingLoaded)
        // Fast path, taken without locking once loading has finished.
        if (settingLoaded) {
            listener.onSettingLoaded()
        } else {
            // Recheck under the lock. parseSettings sets settingLoaded before it drains the list
            // under this same lock, so a listener is either queued before the drain or called
            // here, never both. ArrayList.add returns true, so queued is true only when the
            // listener was added.
            val queued = synchronized(loadListeners) {
                if (!settingLoaded) loadListeners.add(listener) else false
            }
            if (!queued) {
                listener.onSettingLoaded()
            }
        }
    }

    private fun parseSettings(settings: JSONObject?) {
        val proxy = PatchProxy.proxy(arrayOf(settings), this, patchRedirect, false, 9473)
        if (proxy.isSupported)
            return
        // A null object clears every flag through resetDelayFlags.
        if (settings == null) {
            resetDelayFlags()
        } else {
            // Only keys that are present change a flag. For example, {"gecko": false} turns gecko
            // off and leaves plugin as it was. optBoolean gives false for values that cannot be
            // read as a boolean.
            if (settings.has("live")) {
                live = settings.optBoolean("live")
            }

            if (settings.has("passport_token")) {
                passportToken = settings.optBoolean("passport_token")
            }

            if (settings.has("startup_banner")) {
                startupBanner = settings.optBoolean("startup_banner")
            }

            if (settings.has("share_ad_banner")) {
                shareAdBanner = settings.optBoolean("share_ad_banner")
            }
            if (settings.has("freeflow")) {
                freeflow = settings.optBoolean("freeflow")
            }
            if (settings.has("ug_device_upload")) {
                ugDeviceUpload = settings.optBoolean("ug_device_upload")
            }
            if (settings.has("ws_connect")) {
                wsConnect = settings.optBoolean("ws_connect")
            }
            if (settings.has("illegal_word")) {
                illegalWord = settings.optBoolean("illegal_word")
            }
            if (settings.has("gecko")) {
                gecko = settings.optBoolean("gecko")
            }
            if (settings.has("mircoapp")) {
                mircoapp = settings.optBoolean("mircoapp")
            }
            if (settings.has("check_version")) {
                checkVersion = settings.optBoolean("check_version")
            }
            if (settings.has("popup")) {
                popup = settings.optBoolean("popup")
            }
            if (settings.has("plugin")) {
                plugin = settings.optBoolean("plugin")
            }
            if (settings.has("feedback")) {
                feedback = settings.optBoolean("feedback")
            }
            if (settings.has("initUpdate")) {
                initUpdate = settings.optBoolean("initUpdate")
            }
        }
        // Marked before draining, so a concurrent addLoadListener that reads true calls its
        // listener directly instead of queuing it.
        settingLoaded = true
        synchronized(loadListeners) {
            // Listeners run while the lock is held. A listener that calls addLoadListener from
            // here takes the fast path because settingLoaded is already true.
            for (listener in loadListeners) {
                listener.onSettingLoaded()
            }
            loadListeners.clear()
        }
        Logger.e(TAG, "parseApiDelaySettings")
    }

    /**
     * Used only for a null settings object. Sets all fifteen flags false.
     */
    private fun resetDelayFlags() {
        live = false
        passportToken = false
        startupBanner = false
        shareAdBanner = false
        freeflow = false
        ugDeviceUpload = false
        wsConnect = false
        illegalWord = false
        gecko = false
        mircoapp = false
        checkVersion = false
        popup = false
        plugin = false
        feedback = false
        initUpdate = false
    }
}
