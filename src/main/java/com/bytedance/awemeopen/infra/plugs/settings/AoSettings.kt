/*
 * Keeps one settings instance per bdp id and answers reads from an in-memory SettingsModel. The
 * model is loaded from AoSettingsDao on first use and replaced whenever AoAppSettingsUpdater
 * reports a new one. Every read through opt, or through the no-argument getSettings, also asks the
 * updater for an unforced update. The updater gets a lambda that pulls query params from the
 * registered IAppSettingsHandler. That handler, if one is set, is told the old and new settings
 * after each update.
 */
package com.bytedance.awemeopen.infra.plugs.settings

import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.plugs.settings.dao.AoSettingsDao
import com.bytedance.awemeopen.infra.plugs.settings.update.AoAppSettingsUpdater
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

@Keep
open class AoSettings private constructor(context: Context, private val mBdpId: String) {

    private val TAG = "AoAppSettings_${mBdpId}"

    private var mContext: Context
    private var mBdpSettingsDao: AoSettingsDao

    /**
     * Volatile so a model written by the updater callback on one thread is seen by readers on
     * other threads. It stays null until the first load or update.
     */
    @Volatile
    private var mCacheSettingsModel: SettingsModel? = null

    init {
        mContext = context.applicationContext
        mBdpSettingsDao = AoSettingsDao(mContext, mBdpId)
    }

    private val mSettingsUpdater by lazy {
        AoAppSettingsUpdater(
            mContext, mBdpId, mBdpSettingsDao,
            object : AoAppSettingsUpdater.UpdateListener {
                override fun onSettingsUpdated(updatedModel: SettingsModel) {
                    // The old settings are read before the cache is overwritten so the handler can
                    // compare them with the new ones. If nothing was cached yet, this call first
                    // loads them from the DAO.
                    val oldSettings = loadSettingsModel()
                    mCacheSettingsModel = updatedModel
                    mAppHandler?.onUpdateSettings(oldSettings.settings, updatedModel.settings)
                }
            }
        )
    }

    private var mAppHandler: IAppSettingsHandler? = null

    @AnyThread
    fun setAppSettingsHandler(appHandler: IAppSettingsHandler?) {
        mAppHandler = appHandler
    }

    @AnyThread
    protected fun loadSettingsModel(): SettingsModel =
        mCacheSettingsModel ?: run {
            val model = mBdpSettingsDao.loadSettingsModel()
            mCacheSettingsModel = model
            model
        }

    @AnyThread
    fun updateSettings() {
        updateSettings(false, "unknown")
    }

    @AnyThread
    fun updateSettings(force: Boolean, from: String) {
        // The params lambda is passed instead of a map, so the handler is queried only when the
        // updater invokes it and uses whichever handler is set at that moment.
        mSettingsUpdater.startUpdate({ getQueryParams() }, force, from)
    }

    @Deprecated("后续去除，建议使用 getSettings(key)")
    fun getSettings(): JSONObject {
        // The settings are read before the update is requested, so this returns the values cached
        // at the time of the call.
        val settings = loadSettingsModel().settings
        updateSettings(false, "getSettings")
        return settings
    }

    fun opt(key: String): Any? {
        val any = loadSettingsModel().settings.opt(key)
        BdpManager.getInst().getService(AoLogService::class.java).logInfo(TAG, "getSettings${key}${any}")
        updateSettings(false, "opt_${key}")
        return any
    }

    fun getSettings(key: String): JSONObject? {
        // Missing keys and non-object values both give null. For example, a key holding a
        // JSONArray returns null here but returns the array from getSettingsArray.
        return when (val ret = opt(key)) {
            is JSONObject -> ret
            else -> null
        }
    }

    fun getSettingsArray(key: String): JSONArray? {
        return when (val ret = opt(key)) {
            is JSONArray -> ret
            else -> null
        }
    }

    @AnyThread
    fun getLastUpdateTime(): Long {
        return loadSettingsModel().lastUpdateTime
    }

    /**
     * With no handler set, the updater receives an empty map.
     */
    private fun getQueryParams() = mAppHandler?.onQueryParams(mBdpId) ?: mapOf()

    /*=================================TestMethod==================================*/

    fun setMockSettings(key: String, mockObject: JSONObject?) {
        mSettingsUpdater.mockSettings(key, mockObject)
    }

    fun clearMockSettings() {
        mSettingsUpdater.clearMockSettings2()
    }

    /*=================================TestMethod End==================================*/

    fun onDestroy() {
        mSettingsUpdater.unregisterReceiver()
    }

    /*=================================Factory Impl==================================*/

    @Keep
    companion object {
        private val mAppSettingsMap = ConcurrentHashMap<String, AoSettings>()

        @AnyThread
        @JvmStatic
        @Keep
        fun get(context: Context, bdpAppId: String): AoSettings {
            // This is a lock-free fast path for ids already created. The synchronized block checks
            // the map again, so two first callers for the same id end up sharing one instance.
            mAppSettingsMap[bdpAppId]?.let { return it }
            return synchronized(AoSettings::class.java) {
                mAppSettingsMap[bdpAppId] ?: AoSettings(context, bdpAppId).also { mAppSettingsMap[bdpAppId] = it }
            }
        }
    }

}
