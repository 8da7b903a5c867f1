/*
 * Decides when to ask for the READ_PHONE_STATE permission, asks for it, and remembers denials in a
 * JSON record kept through SettingService. shouldRequestPermission reads that record: a denial
 * that can be asked again waits a settings-driven number of days, a permanent denial never asks
 * again, and a request is only made below Android 10 on unrestricted channels. requestPermission
 * repeats that check, stamps the first request time, and on denial rewrites the record before
 * reporting the result to an analytics event and to the caller's callback.
 */
package com.evsaria.android.base.utils

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.os.Build

import com.ss.android.socialbase.permission.PermissionsHelper
import com.ss.android.socialbase.permission.PermissionsRequest
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.log.Logger

import org.json.JSONObject

import kotlin.math.abs

/**
 * READ_PHONE_STATE权限申请工具
 */
object PhoneStatePermissionUtil {

    private val TAG = PhoneStatePermissionUtil::class.java.simpleName

    interface PermissionResultCallback {
        companion object

        /**
         * 权限请求结果回调
         * @param result 1:允许，2:拒绝（允许再次授权) 3:永久拒绝(本机不再询问)
         */
        fun onPermissionResult(result: Int)
    }

    /**
     * 检查是否需要显示权限申请
     * @param activity
     */
    fun shouldRequestPermission(activity: Activity): Boolean {
        // Holding the permission already ends the check before the stored record is read.
        if (PermissionsHelper.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)) {
            Logger.d(TAG, "requestPermission: already has permission")
            return false
        }

        val state = PermissionState2.load()
        val now = System.currentTimeMillis()

        // Type 0, never denied, and any other unknown type go straight to the version check.
        when (state.denyType) {
            2 -> {
                var limit = PermissionState2.getNextRequestDays()
                // Integer division gives whole days and abs makes the count non-negative; e.g. 9.5
                // days after a denial gives 9, which is under the default limit of 10, so no
                // request is made, while 10 days allows one.
                val daySinceLastReq = abs(now - state.lastDenyTime) / AlarmManager.INTERVAL_DAY
                Logger.d(
                    TAG,
                    "requestPermission: daySinceLastReq: $daySinceLastReq, limit: $limit"
                )
                // A negative limit from settings turns periodic re-asking off for good.
                if (limit < 0 || daySinceLastReq < limit) {
                    return false
                }
            }
            3 -> {
                // 永久拒绝
                Logger.d(TAG, "requestPermission: permanent denied")
                return false
            }
        }

        // android 10以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 受限渠道不申请
            if (!isPermissionRestricted(activity)) {
                return true
            }
        }
        // Every device on Android 10 or newer ends here with false, so no request is made there.
        return false
    }

    /**
     * 申请android.permission.READ_PHONE_STATE权限
     * @param activity
     * @param callback 申请结果回调 @see PermissionResultCallback
     * @return 是否已处理请求 true:已处理 false:忽略请求
     */
    fun requestPermission(activity: Activity, callback: PermissionResultCallback?): Boolean {
        if (!shouldRequestPermission(activity)) {
            return false
        }

        // 记录首次申请时间
        val now = System.currentTimeMillis()
        val state = PermissionState2.load()
        // firstStartTime is written only once, on the first request that gets this far.
        if (state.firstStartTime == 0L) {
            state.firstStartTime = now
            state.save()
        }

        Logger.d(TAG, "requestPermission: start request")
        // now is captured before the dialog, so a later denial stores the request time rather than
        // the moment the user answered.
        PermissionsRequest.with(activity)
            .request(
                true,
                object : IPermissionRequestListener {
                    // A grant leaves the stored record unchanged.
                    override fun onPermissionsGrant(vararg permissions: String) {
                        reportPermissionResult(1)
                        callback?.onPermissionResult(1)
                    }

                    override fun onPermissionDenied(vararg permissions: String) {
                        // Without a rationale to show, the denial counts as permanent (3);
                        // otherwise the user may be asked again later (2).
                        val deniedType =
                            if (PermissionsHelper.shouldShowRationale(activity, Manifest.permission.READ_PHONE_STATE)) 2 else 3
                        state.denyType = deniedType
                        state.lastDenyTime = now
                        // The whole record loaded before the request is written back,
                        // firstStartTime included.
                        state.save()

                        reportPermissionResult(state.denyType)
                        callback?.onPermissionResult(state.denyType)
                    }
                },
                Manifest.permission.READ_PHONE_STATE
            )
        return true
    }

    /**
     * A null or empty channel counts as no match, and the prefix test ignores case.
     */
    fun isHuaweiChannel(context: Context) = ChannelUtil.getChannel(context)?.let { channel ->
        if (channel.isEmpty()) {
            false
        } else {
            channel.startsWith("huawei", true)
        }
    } ?: false

    /**
     * 华为渠道在android 10及以上时READ_PHONE_STATE为受限权限
     * @return true:是受限权限，不申请 false:不受限
     */
    fun isPermissionRestricted(context: Context): Boolean {
        // Both conditions must hold; any other channel, or any version below Android 10, is
        // unrestricted.
        return isHuaweiChannel(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     *  记录拒绝信息
     */
    private class PermissionState2(
        var denyType: Int = 0,
        var firstStartTime: Long = 0,
        var lastDenyTime: Long = 0
    ) {

        /**
         * Stores all three fields as one JSON string under a single key, replacing the previous
         * record.
         */
        fun save() {
            SettingService.getInstance().setValue(
                SettingKeyValues.KEY_PHONE_STATE_PERMISSION_DATA,
                JSONObject().apply {
                    put("deny_type", denyType)
                    put("first_start_time", firstStartTime)
                    put("last_deny_time", lastDenyTime)
                }.toString()
            )
        }

        companion object {
            fun load(): PermissionState2 {
                // A missing value parses as an empty object and unreadable JSON falls back to one
                // too, so every field defaults to 0 and the state reads as never asked.
                val json = try {
                    JSONObject(
                        SettingService.getInstance().getValue(
                            SettingKeyValues.KEY_PHONE_STATE_PERMISSION_DATA,
                            null as String?
                        ) ?: "{}"
                    )
                } catch (e: Exception) {
                    null
                } ?: JSONObject()

                return PermissionState2().apply {
                    denyType = json.optInt("deny_type", 0)
                    firstStartTime = json.optLong("first_start_time", 0)
                    lastDenyTime = json.optLong("last_deny_time", 0)
                }
            }

            /**
             * 周期性重新申请权限间隔，单位 天
             */
            fun getNextRequestDays() = SettingService.getInstance().getValue(
                "bds_phone_state_next_req_days",
                10,
                SettingKeyValues.KEY_BDS_SETTINGS
            )
        }
    }

    /**
     * 上报结果
     * @param result 1:允许，2:拒绝（允许再次授权) 3:永久拒绝(本机不再询问)
     */
    private fun reportPermissionResult(result: Int) {
        Logger.d(TAG, "requestPermission.onPermissionResult: result=$result")
        val builder = AppLogEvent.Builder.obtain("request_phone_permission")
        // Results other than 1, 2 or 3 only reach the debug log; no event is posted.
        when (result) {
            1 -> builder.setExtra("result", "allowed").postEvent()
            2 -> builder.setExtra("result", "forbidden").postEvent()
            3 -> builder.setExtra("result", "forever_forbidden").postEvent()
        }
    }
}
