/*
 * Answers the x.requestPermission bridge call by mapping a permission name to Android permissions
 * and replying through the CompletionBlock with a status of permitted, denied or undetermined.
 * handle forwards to requestPermission, which parses the name with Permission.parsePermission and
 * then takes one of three paths. Notification checks NotificationManagerCompat and, if
 * notifications are off, sends the user to app settings. Location needs the system location switch
 * plus both location permissions, and is asked through the host's location depend. Any other
 * permission is checked and requested through the host's permission depend. For notifications on a
 * FragmentActivity, pendingCallback and lastEvent carry state from the request to the user's
 * return, driven by lifecycle events.
 */
package com.bytedance.sdk.xbridge.cn.permission.idl_bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.permission.settings.intent.AppSettingsIntents
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionGrantCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.PermissionState
import com.bytedance.sdk.xbridge.cn.utils.HostDependProvider
import com.bytedance.sdk.xbridge.cn.utils.XBridgeMethodHelper
import java.util.Locale

@XBridgeMethod(name = "x.requestPermission")
internal class XRequestPermissionMethod : com.bytedance.sdk.xbridge.cn.permission.request.XRequestPermissionMethod() {

    /**
     * Set only on the notification path for a FragmentActivity and cleared once
     * handleLifecycleEvent answers it; it lives on this instance, not per call.
     */
    private var pendingCallback: CompletionBlock<Result2>? = null
    /**
     * Holds the last ON_PAUSE or ON_RESUME seen by the observer; an ON_PAUSE followed by ON_RESUME
     * marks the return from settings, after which it is reset to null.
     */
    private var lastEvent: Lifecycle.Event? = null

    /**
     * The system location switch is checked first, so with location turned off the result is
     * denied even if both permissions are granted; with it on, granted gives permitted and
     * anything else undetermined.
     */
    private fun getLocationPermissionState(context: Context): String {
        // 不允许，直接返回结果
        if (!isLocationEnabled(context)) {
            return "denied"
        }

        // Application是否已经获的权限
        return if (isLocationPermissionGranted(context)) {
            "permitted"
        } else {
            "undetermined"
        }
    }

    private fun isLocationEnabled(context: Context): Boolean {
        // 安卓P及以后
        var locationMode = Settings.Secure.LOCATION_MODE_OFF
        // From API 28 LocationManager reports the switch directly; a missing service counts as
        // off.
        if (Build.VERSION.SDK_INT >= 28) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            return locationManager?.isLocationEnabled ?: false
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 安卓4.4及以后,采用安卓4.4的API
            try {
                // If the read throws, locationMode stays LOCATION_MODE_OFF and the switch is
                // reported as off.
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            // 低及版本
            // 用于存储系统设置中安全信息的一些状态
            val locationProviders = AndroidIdPermissionHook.getSecureString(
                    context.contentResolver,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            // Below API 19 the switch counts as on when the allowed-providers setting read through
            // AndroidIdPermissionHook.getSecureString is neither null nor empty.
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    private fun isLocationPermissionGranted(context: Context): Boolean {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so this is
        // true only when both coarse and fine location are granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED
    }

    /**
     * Never yields denied: disabled notifications, a null context or an exception from
     * NotificationManagerCompat all give undetermined.
     */
    private fun getNotificationPermissionState(context: Context?): String {
        var isPermitted = false
        context?.let {
            try {
                isPermitted = NotificationManagerCompat.from(it).areNotificationsEnabled()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return if (isPermitted) "permitted" else "undetermined"
    }

    /**
     * Only launches the settings screen; the result is reported elsewhere, either directly in
     * requestPermission or by handleLifecycleEvent after the user comes back.
     */
    private fun openNotificationSettings(context: Context) {
        val intent = AppSettingsIntents.createAppSettingsIntent(context)
        context.startActivity(intent)
    }

    /**
     * Turns the host location depend's outcome into a status. When permission is refused on a
     * FragmentActivity, denied is reported; any other refusal, including one on a
     * non-FragmentActivity, reports undetermined.
     */
    @Suppress("WeakerAccess")
    class LocationPermissionCallback(
        private val callback: CompletionBlock<Result2>,
        private val activity: Activity
    ) : OnPermissionGrantCallback {
        override fun onAllGranted() {
            val model = createXModel(Result2::class).apply { status = "permitted" }
            callback.onSuccess(model)
        }

        override fun onNotGranted() {
            // shouldShowRequestPermissionRationale returning false for either one of the two
            // location permissions is enough to report denied; only when both return true is the
            // status undetermined.
            if (activity is FragmentActivity &&
                    (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                           !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))) {
                val model = createXModel(Result2::class).apply { status = "denied" }
                callback.onSuccess(model)
            } else {
                val model = createXModel(Result2::class).apply { status = "undetermined" }
                callback.onSuccess(model)
            }
        }
    }

    override fun handle(bridgeContext: IBDXBridgeContext, params: Params, callback: CompletionBlock<Result2>) {
        requestPermission(bridgeContext, params, callback)
    }

    fun requestPermission(
            bridgeContext: IBDXBridgeContext,
            params: Params,
            callback: CompletionBlock<Result2>
    ) {
        // 仅在申请通知权限时才创建监听
        val lifeCycleMonitorListener by lazy {
            // Created only when first read, which happens only on the notification path for a
            // FragmentActivity; it passes itself to handleLifecycleEvent so it can be removed
            // there.
            object : GenericLifecycleObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    handleLifecycleEvent(this, bridgeContext, event)
                }
            }
        }

        val requestsPermission = params.permission
        // Example: "Camera" becomes CAMERA; null, a misspelling or "unknown" all give UNKNOWN and
        // fail with code -3 before any context is needed.
        val targetPermission = Permission.parsePermission(requestsPermission)
        if (targetPermission == Permission.UNKNOWN) {
            callback.onFailure(-3, "Illegal permission")
            return
        }
        // The owner activity serves as the context for every path; without it the call fails with
        // code 0 below.
        val context = bridgeContext.ownerActivity
        if (context != null) {
            // 【通知】
            if (targetPermission == Permission.NOTIFICATION) {
                val state = getNotificationPermissionState(context)
                if (state == "permitted") {
                    val model = createXModel(Result2::class).apply { status = state }
                    callback.onSuccess(model)
                } else {
                    // This holds a single callback per method instance; for a FragmentActivity it is
                    // answered from the lifecycle observer when the user returns from the settings
                    // page, otherwise it is answered here with the current state.
                    if (context is FragmentActivity) {
                        // The callback is stored and the observer attached before the settings
                        // page opens, so the pause caused by leaving the app is recorded in
                        // lastEvent.
                        pendingCallback = callback
                        context.lifecycle.addObserver(lifeCycleMonitorListener)
                    } else {
                        callback.onSuccess(createXModel(Result2::class).apply { status = state })
                    }
                    // Settings open whenever notifications are not enabled, also after a
                    // non-FragmentActivity has already been answered with undetermined.
                    openNotificationSettings(context)
                }
                return
            }
            // 【地理位置】与其他权限获取方式有不同，location需要系统开关+权限同时打开
            if (targetPermission == Permission.LOCATION) {
                val state = getLocationPermissionState(context)
                // Here denied means the system switch is off, which a permission request cannot
                // change, so only undetermined goes on to the host.
                if (state == "permitted" || state == "denied") {
                    val model = createXModel(Result2::class).apply { status = state }
                    callback.onSuccess(model)
                } else {
                    val depend = HostDependProvider.getLocationPermissionDepend(bridgeContext)
                    depend?.requestPermission(
                            context,
                            bridgeContext,
                            name,
                            LocationPermissionCallback(callback, context)
                    )
                }
                return
            }

            // 【其他权限】
            val permissionsList = targetPermission.permission
            val method = HostDependProvider.getPermissionDepend(bridgeContext)
            method?.apply {
                val handledPermissions =
                    permissionsList.filterNotNull().toTypedArray()
                // The return inside apply leaves requestPermission, since apply is inlined; when
                // some permission is missing, control falls through to ask the host.
                if (isPermissionAllGranted(context, *handledPermissions)) {
                    val model = createXModel(Result2::class).apply { status = "permitted" }
                    callback.onSuccess(model)
                    return
                }
            }
            requestPermissionsFromHost(bridgeContext, context, targetPermission.permission, callback)
        } else {
            callback.onFailure(0, "Context not provided in host")
        }
    }

    private fun requestPermissionsFromHost(
            bridgeContext: IBDXBridgeContext,
            context: Context,
            permissions: List<String?>,
            callback: CompletionBlock<Result2>
    ) {
        // Nothing is requested when the context does not resolve to an activity through
        // XBridgeMethodHelper.getActivity.
        XBridgeMethodHelper.getActivity(context)?.let { activity ->
            HostDependProvider.getPermissionDepend(bridgeContext)?.requestPermission(
                    activity, bridgeContext, name, permissions.filterNotNull().toTypedArray(),
                    object : OnPermissionCallback {
                        override fun onResult(allGranted: Boolean, result: Map<String, PermissionState>) {
                            // allGranted takes priority; otherwise one REJECTED entry is enough
                            // for denied. Example: allGranted false with {CAMERA: REJECTED} gives
                            // denied, while a map with no REJECTED entry gives undetermined.
                            val state = when {
                                allGranted -> "permitted"
                                isAnyRejected(result) -> "denied"
                                else -> "undetermined"
                            }
                            callback.onSuccess(createXModel(Result2::class).apply { status = state })
                        }

                        fun isAnyRejected(result: Map<String, PermissionState>): Boolean {
                            for (value in result.values) {
                                if (value == PermissionState.REJECTED) {
                                    return true
                                }
                            }
                            return false
                        }
                    }
            )
        }
    }

    private fun handleLifecycleEvent(
            observer: LifecycleObserver,
            context: IBDXBridgeContext,
            event: Lifecycle.Event,
    ) {
        // Only ON_PAUSE and ON_RESUME are tracked. Adding the observer to a resumed activity
        // replays ON_RESUME, stored because lastEvent is null; opening settings then records
        // ON_PAUSE, and the next ON_RESUME reports the state.
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE) {
            // 从设置页回到当前应用
            if (lastEvent == Lifecycle.Event.ON_PAUSE && event == Lifecycle.Event.ON_RESUME) {
                lastEvent = null
                // The observer is detached before reporting so later resumes of the activity do
                // not answer again.
                val ownerActivity = context.ownerActivity
                (ownerActivity as? FragmentActivity)?.lifecycle?.removeObserver(observer)
                // The state is re-read on return, so enabling notifications in settings yields
                // permitted, otherwise undetermined.
                val state = getNotificationPermissionState(ownerActivity)
                pendingCallback?.let {
                    val model = createXModel(Result2::class).apply {
                        status = state
                    }
                    it.onSuccess(model)
                }
                pendingCallback = null
            } else {
                lastEvent = event
            }
        }
    }

    /**
     * permission: 对应的系统权限列表
     */
    companion object {
        /** Lancet's call of the original Settings.Secure.getString, which AndroidIdPermissionHook wraps. */
        @JvmStatic
        fun `access$10100`(contentResolver: android.content.ContentResolver, name: String): String? =
            Settings.Secure.getString(contentResolver, name)
    }

    /**
     * Each constant maps a bridge name to Android permissions; only the constants handled by the
     * general path in requestPermission use this list, since NOTIFICATION and LOCATION take their
     * own paths and UNKNOWN is rejected first.
     */
    enum class Permission(val permission: List<String?>) {
        // 相机
        CAMERA(listOf(Manifest.permission.CAMERA)),
        // 麦克风
        MICROPHONE(listOf(Manifest.permission.RECORD_AUDIO)),
        // 相册
        PHOTOALBUM(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)),
        // 震动
        VIBRATE(listOf(Manifest.permission.VIBRATE)),
        // 读取日历
        READ_CALENDAR(listOf(Manifest.permission.READ_CALENDAR)),
        // 写入日历
        WRITE_CALENDAR(listOf(Manifest.permission.WRITE_CALENDAR)),
        // 读写日历
        CALENDAR(listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)),
        // 通知
        NOTIFICATION(listOf("")),
        // 定位
        LOCATION(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)),
        // 未知
        UNKNOWN(listOf(null));

        companion object {
            /** 通过权限名称获取权限 */
            fun parsePermission(string: String?): Permission {
                if (string == null) {
                    return UNKNOWN
                }
                return try {
                    // Locale.ROOT keeps the upper-casing independent of the device language;
                    // valueOf throws for names matching no constant, which maps to UNKNOWN.
                    valueOf(string.uppercase(Locale.ROOT))
                } catch (e: Exception) {
                    UNKNOWN
                }
            }
        }
    }
}
