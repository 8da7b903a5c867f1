/*
 * Keeps one app id's settings in sync. Construction registers a broadcast receiver for
 * settings-update intents, and update, mock and clear requests go to MainSettingsProviderImpl
 * through tasks queued on AoPool. When a matching broadcast arrives, its JSON payload is parsed
 * and passed to the listener. If the payload yields no settings, the DAO's stored model is sent
 * instead. Since init registers the receiver, unregisterReceiver must be called once the instance
 * is no longer needed.
 */
package com.bytedance.awemeopen.infra.plugs.settings.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.AnyThread
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.monitor.AoMonitor
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.plugs.settings.SettingsModel
import com.bytedance.awemeopen.infra.plugs.settings.dao.AoSettingsDao
import com.bytedance.bdp.bdpbase.annotation.ChildProcess
import org.json.JSONObject

@ChildProcess
internal class AoAppSettingsUpdater(
    private val mContext: Context,
    private val mBdpAppId : String,
    private val mBdpSettingsDao: AoSettingsDao,
    private val mUpdateCallback: UpdateListener
) {

    interface UpdateListener {
        fun onSettingsUpdated(settings: SettingsModel)
    }

    private val logTag = "AoAppSettingsUpdater_$mBdpAppId"

    private val mMainSettingsProvider : MainSettingsProviderImpl by lazy {
        MainSettingsProviderImpl
    }

    /**
     * Lazy, so it is first created by the registration in init, and unregisterReceiver gets that
     * same object back.
     */
    private val mUpdateReceiver by lazy {
        object : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent?) {
                // Only broadcasts addressed to this app's own package are accepted
                if (intent?.`package` != mContext.packageName) {
                    AoLog.error(logTag, intent?.`package`)
                } else {
                    // Broadcasts without an app id, or for another app id, are dropped. A missing
                    // result becomes "unknown", and a null data payload is passed on as null.
                    intent?.getStringExtra("openaweme_app_id")?.let{
                        val data = intent.getStringExtra("data")
                        val result = intent.getStringExtra("result") ?: "unknown"
                        if(it == mBdpAppId) {
                            notifySettingsChanged(result, data)
                        }
                    }
                }
            }
        }
    }

    init {
        // A failed registration is logged and reported but not rethrown. The instance can still
        // start updates and set mocks; it just never hears update broadcasts.
        try {
            ReceiverRegisterHook.hookRegisterReceiver(mContext, mUpdateReceiver, IntentFilter("com.bytedance.openaweme.settings.update"))
        }catch (e: Throwable) {
            AoLog.error(logTag, "register settings receiver", e)
            AoMonitor.report("ao_special_error", 8, null)
        }
    }

    @AnyThread
    fun startUpdate(paramsFetcher: () -> Map<String, String?>, force: Boolean, from: String) {
        AoLog.info(logTag, "start update", force, from)
        // paramsFetcher is invoked inside the task, so the parameters are read when the task runs,
        // not when startUpdate is called.
        AoPool.postTask {
            mMainSettingsProvider.updateSettings(mBdpAppId, paramsFetcher(), force, from)
        }
    }

    @AnyThread
    fun notifySettingsChanged(result: String, data: String?) {
        AoPool.postTask {
            val settings = SettingsModel.fromJson(data)
            AoLog.info(logTag, "notifySettingsChange $result")
            updateCallbackNotify(settings)
        }
    }

    private fun updateCallbackNotify(settings: SettingsModel?) {
        // If parsing gives null, or gives a model whose settings field is null (for example a null
        // or unusable data string), the listener gets mBdpSettingsDao.loadSettingsModel() instead.
        mUpdateCallback.onSettingsUpdated(settings?.takeIf { it.settings != null } ?: mBdpSettingsDao.loadSettingsModel())
    }

    @AnyThread
    fun mockSettings(key: String, mockObject: JSONObject?) {
        AoPool.postTask {
            AoLog.info(logTag, "mock $key = $mockObject")
            mMainSettingsProvider.setMockSettings(mBdpAppId, key, mockObject)
        }
    }

    @AnyThread
    fun clearMockSettings2() {
        AoPool.postTask {
            AoLog.info(logTag, "clear mock settings")
            mMainSettingsProvider.clearMockSettings(mBdpAppId)
        }
    }

    fun unregisterReceiver() {
        ReceiverRegisterHook.hookUnregisterReceiver(mContext, mUpdateReceiver)
    }


}
