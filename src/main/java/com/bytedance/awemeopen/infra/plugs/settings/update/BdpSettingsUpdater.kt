/*
 * Fetches per-app settings from a remote service, stores them through AoSettingsDao and announces
 * every outcome with a broadcast restricted to the host package. updateSettings runs on a pool
 * task: shouldUpdate gates it, a synchronized updating flag lets one request run at a time, and
 * requestSettings builds the request and turns a type-200 response into a new SettingsModel. Mock
 * values live only in memory and are laid over the stored model whenever a broadcast carries data,
 * so the database never holds them. Failures feed failureCount, which computeNextRetryTime turns
 * into the earliest time the next unforced update may run.
 */
package com.bytedance.awemeopen.infra.plugs.settings.update

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.annotation.AnyThread
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.plugs.settings.BdpAppSettingsServiceImpl
import com.bytedance.awemeopen.infra.plugs.settings.SettingsEventHelper
import com.bytedance.awemeopen.infra.plugs.settings.SettingsModel
import com.bytedance.awemeopen.infra.plugs.settings.SettingsPayload
import com.bytedance.awemeopen.infra.plugs.settings.SettingsRequest
import com.bytedance.awemeopen.infra.plugs.settings.dao.AoSettingsDao
import com.bytedance.awemeopen.infra.util.NetworkUtils2
import com.bytedance.bdp.bdpbase.annotation.MainProcess
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * Bdp设置更新器
 */
@MainProcess
class BdpSettingsUpdater(private val context: Context, private val appId: String) {
    private val logTag = "BdpSettingsUpdater_" + appId
    /**
     * Indexed by the failure count, capped at the last index. For example, 3 failures give 120 s
     * and 9 failures clamp to index 5, giving 600 s.
     */
    private val retryIntervals = arrayOf(0, 1 * 60, 1 * 60, 2 * 60, 4 * 60, 10 * 60)  // 按连续失败次数递增的重试间隔（秒）
    private val settingsDao = AoSettingsDao(context, appId)
    /**
     * Concurrent map because pool tasks change it while other tasks may be merging it into a
     * broadcast.
     */
    private val mockSettings = ConcurrentHashMap<String, JSONObject>()  // mock的settings，通知时合并到数据中

    // 连续失败次数
    @Volatile
    private var failureCount = 0

    /**
     * Read and written only under the lock in updateSettings and setMockSettings, so two updates
     * never overlap.
     */
    @Volatile
    private var updating = false

    /**
     * Written in every finally block, including after a success, so it limits only unforced
     * updates of invalid settings.
     */
    @Volatile
    private var nextAllowedUpdateTime: Long = 0

    /**
     * Set when a mock change arrives during an update; the finishing update consumes it and sends
     * the deferred mock broadcast.
     */
    @Volatile
    private var pendingMockNotify = false

    /**
     * Sequence number attached to each request report, starting at 0.
     */
    private val requestCount = AtomicInteger(0)
    // 更新
    @AnyThread
    fun updateSettings(queryParams: Map<String, String?>, force: Boolean, from: String) {
        // Everything runs off the caller's thread; a request exception is caught below and counted
        // as a failure.
        AoPool.postTask {
            val oldModel = settingsDao.loadSettingsModel()
            if (!shouldUpdate(force, oldModel)) {
                AoLog.info(logTag, "cannot update ${oldModel.lastUpdateTime}", from)
                return@postTask
            }
            // Checking and setting the flag in one locked step stops two queued tasks from both
            // starting a request.
            synchronized(this) {
                if (updating) {
                    AoLog.info(logTag, "is updating, ignore", from)
                    return@postTask
                }

                updating = true
            }

            AoLog.info(logTag, "start update", from)
            try {
                val newModel = requestSettings(context, oldModel, queryParams, from)
                if (newModel != null) {
                    // Only a non-null model resets the backoff; a null result or an exception
                    // raises it.
                    failureCount = 0
                    val saveResult = settingsDao.saveSettingsModel(newModel)  // 更新数据库
                    AoLog.info(logTag, "saveResult: $saveResult")
                    // The saved model stays free of mock values; only the broadcast copy has them
                    // laid over it.
                    if (mockSettings.isNotEmpty()) {
                        val finalModel = mergeMockSettings(newModel, mockSettings)
                        notifySettingsChange("success", finalModel)
                    } else {
                        notifySettingsChange("success", newModel)
                    }

                    // A failed save is reported but still counts as success for the backoff, and
                    // listeners already received the new data.
                    if (!saveResult) {
                        SettingsEventHelper.reportWriteFailed(appId, from, "save failed")
                    }
                } else {
                    failureCount++
                    notifySettingsChange("request_failed", null)
                }
            } catch (e: Exception) {
                AoLog.error(logTag, "updateSettings", e)
                failureCount++

                notifySettingsChange("update_failed", null)
                SettingsEventHelper.reportWriteFailed(appId, from, Log.getStackTraceString(e))
            } finally {
                // After a success this is now plus one hour; after failures it follows
                // retryIntervals.
                nextAllowedUpdateTime = computeNextRetryTime(failureCount)
                // Clearing the flag and taking the pending flag under one lock means a concurrent
                // setMockSettings either sees updating and leaves the notify to this block, or
                // sees it cleared and notifies itself, so none is lost.
                val notifyMock = synchronized(this) {
                    updating = false
                    pendingMockNotify.also { pendingMockNotify = false }
                }
                if (notifyMock) {
                    // Reloads from the database so the deferred mock broadcast reflects the model
                    // just saved, or the old one if the request failed.
                    notifySettingsChange("mock_success", mergeMockSettings(settingsDao.loadSettingsModel(), mockSettings))
                }
            }
        }
    }

    /**
     * The parameter shadows the field, so the value read once in the finally block is used
     * throughout.
     */
    private fun computeNextRetryTime(failureCount: Int): Long {
        val ts: Long
        val delta: Long
        if (failureCount == 0) {
            ts = System.currentTimeMillis()
            delta = 60 * 60 * 1000L  // 默认是间隔1小时
        } else {
            val finalFailureCount = min(failureCount, retryIntervals.size - 1)
            ts = System.currentTimeMillis()
            delta = retryIntervals[finalFailureCount] * 1000L
        }

        return ts + delta
    }


    /**
     * Order matters: no network blocks even a forced update, force skips the validity and
     * frequency checks, and the frequency limit applies only when stored settings are invalid.
     */
    private fun shouldUpdate(force: Boolean, oldModel: SettingsModel): Boolean {
        if (!NetworkUtils2.isNetworkConnected(context)) {
            AoLog.info(logTag, "network not available")
            return false
        }

        if (force) {
            // 触发了主动更新
            return true
        }

        if (oldModel.isSettingsValid()) {
            // 数据有效
            AoLog.info(logTag, "settings is valid")
            return false
        }

        if (System.currentTimeMillis() < nextAllowedUpdateTime) {
            // 频率限制
            AoLog.info(logTag, "frequency limit", System.currentTimeMillis(), nextAllowedUpdateTime)
            return false
        }

        return true
    }

    /**
     * A null value removes the key. Either way listeners get the stored model with the current
     * mocks merged in.
     */
    fun setMockSettings(key: String, value: JSONObject?) {
        AoPool.postTask {
            if (value == null) {
                mockSettings.remove(key)
            } else {
                mockSettings[key] = value
            }

            // While an update runs, this notify is deferred until the update finishes.
            synchronized(this) {
                if (updating) {
                    pendingMockNotify = true
                    return@postTask
                }
            }

            val dbModel = settingsDao.loadSettingsModel()
            val finalModel = mergeMockSettings(dbModel, mockSettings)
            notifySettingsChange("mock_success", finalModel)
        }
    }

    /**
     * Skips the broadcast while an update is in progress, leaving the update's own broadcast to
     * carry the cleared state.
     */
    fun clearMockSettings() {
        AoPool.postTask {
            mockSettings.clear()
            if (updating) {
                return@postTask
            }

            val dbModel = settingsDao.loadSettingsModel()
            val finalModel = mergeMockSettings(dbModel, mockSettings)
            notifySettingsChange("clear_mock_success", finalModel)
        }
    }

    /**
     * Returns null for any response type other than 200; exceptions from the service call reach
     * the catch in updateSettings.
     */
    private fun requestSettings(context: Context, oldModel: SettingsModel, queryParams: Map<String, String?>, from: String): SettingsModel? {
        val start = System.currentTimeMillis()
        val request = SettingsRequest.Builder()
                .setQueryParams(queryParams)
                .setAppId(AoEnvironment.hostAid)
                .setAppName(AoEnvironment.hostAppName)
                .setVersionCode(AoEnvironment.hostVersionCode.toString())
                .setVersionName(AoEnvironment.hostVersion)
                .setDevicePlatform(AoEnvironment.platformName)
                .setDeviceType(Build.MODEL)
                .setDeviceBrand(Build.BRAND)
                .setDeviceId(AoEnvironment.hostDeviceId)
                .setOsVersion(AoEnvironment.osVersion)
                .setOsApi(Build.VERSION.SDK_INT)
                .setChannel(AoEnvironment.hostChannelName)
                .setInstallId(AoEnvironment.getHostInstallId())
                .setUpdateVersionCode(AoEnvironment.hostUpdateVersionCode.toString())
                .setAoVersionString(aoVersionString)
                .setAoVersionCode(aoVersionCode)
                .build()

        val response = BdpAppSettingsServiceImpl.requestSettings(context, request)
        // Runs before the type check, so failed responses are reported too.
        reportRequest(start, response, from)

        if (response.type.toInt() != 200) {
            return null
        }

        val payload = response.payload ?: JSONObject()
        return buildSettingsModel(oldModel, response)
    }

    val aoVersionCode: String
        get() = AoEnvironment.sdkVersionCode.toString()

    val aoVersionString: String
        get() = AoEnvironment.sdkVersionName3Digit

    /**
     * The new model is stamped with local time, not the server timestamp, and a missing payload
     * becomes an empty object.
     */
    private fun buildSettingsModel(oldModel: SettingsModel, response : SettingsPayload): SettingsModel {
        val now = System.currentTimeMillis()
        val payload = response.payload ?: JSONObject()
        return SettingsModel(now, payload)
    }

    /**
     * Returns the input unchanged when there are no mocks. Otherwise it parses a copy of the
     * settings so the loaded model is not mutated, and each mock key replaces the whole top-level
     * value. For example, settings {"a":{"x":1},"b":2} with mock a={"y":3} give
     * {"a":{"y":3},"b":2}, keeping lastUpdateTime.
     */
    private fun mergeMockSettings(oldModel: SettingsModel, mockSettings: Map<String, JSONObject>): SettingsModel {
        if (mockSettings.isEmpty()) {
            return oldModel
        }

        val finalSettings = JSONObject(oldModel.settings.toString())
        for ((key, value) in mockSettings) {
            finalSettings.put(key, value)
        }

        return SettingsModel(oldModel.lastUpdateTime, finalSettings)
    }

    private fun reportRequest(start: Long, response: SettingsPayload?, from: String) {
        // Cost is measured before posting, so pool queue delay is not counted.
        val cost = System.currentTimeMillis() - start
        AoPool.postTask {
            val result: String = if (response == null || !response.enabled) {
                "fail"
            } else {
                "success"
            }
            // A missing response reports server time 0, type -1 and an empty message.
            val serverTime: Long = response?.timestamp ?: 0L
            val type : Int = response?.type?.toInt() ?: -1
            val msg = response?.message ?: ""

            SettingsEventHelper.reportRequestResult(appId, cost, result, serverTime, type, msg, from, requestCount.andIncrement)
        }
    }

    private fun notifySettingsChange(result: String, model: SettingsModel?) {
        AoLog.info(logTag, "notifySettingsChange $result")

        val intent = Intent(ACTION_SETTINGS_UPDATE)
        // Limiting the broadcast to the host package keeps other apps from receiving settings
        // data.
        intent.setPackage(context.packageName)

        intent.putExtra(EXTRA_APP_ID, appId)
        intent.putExtra(EXTRA_RESULT, result)
        val dataJson = model?.toJson()
        // Failure results carry no data extra, so receivers get null for it.
        intent.putExtra(EXTRA_DATA, dataJson?.toString())

        try {
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            AoLog.error(logTag, "sendBroadcast", e)
        }
    }

    companion object {
        private const val ACTION_SETTINGS_UPDATE = "com.bytedance.openaweme.settings.update"
        private const val EXTRA_APP_ID = "openaweme_app_id"
        private const val EXTRA_RESULT = "result"
        private const val EXTRA_DATA = "data"
        private val instances = ConcurrentHashMap<String, BdpSettingsUpdater>()

        @JvmStatic
        @MainProcess
        fun getUpdater(bdpAppId: String): BdpSettingsUpdater {
            // Lock-free fast path; the locked re-check below makes sure a single updater exists
            // per app id even when callers race.
            var instance = instances[bdpAppId]
            if (instance != null) {
                return instance
            }

            val context = ApplicationHolder.getApplication()
            synchronized(this) {
                instance = instances[bdpAppId]
                if (instance != null) {
                    return instance!!
                }

                instance = BdpSettingsUpdater(context, bdpAppId)
                instances[bdpAppId] = instance!!
                return instance!!
            }
        }
    }
}
