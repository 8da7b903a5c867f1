/*
 * A singleton that hands device information to the usergrowth data library once privacy consent,
 * device IDs and server settings allow it. Its initializer passes implementations keyed by
 * interface class to c.a: event forwarding to AppLogNewUtils, GET and POST over NetworkClient, a
 * foreground check, and an executor backed by CancelableTaskManager. AppLog config updates,
 * privacy confirmation and the first server settings update all lead to asyncUploadDeviceInfo.
 * That method gives the "ug_device_info_config" setting to the x object once and starts the upload
 * once, and the configSent and deviceInfoSent flags keep both steps from repeating.
 */
package com.evsaria.android.base.deviceinfo

import android.text.TextUtils
import com.bytedance.common.utility.CommonHttpException
import com.bytedance.common.utility.NetworkClient
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.usergrowth.data.common.intf.e
import com.bytedance.usergrowth.data.common.intf.f
import com.bytedance.usergrowth.data.common.intf.g
import com.bytedance.usergrowth.data.deviceinfo.aj
import com.bytedance.usergrowth.data.deviceinfo.x
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.lib.AppLogNewUtils
import com.evsaria.android.apidelay.ApiDelayManager
import com.evsaria.android.business_utils.launch.DelayLevel
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.listener.ServerSettingListener
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger

import org.json.JSONObject

object DeviceInfoUploader : AppLog.ConfigUpdateListenerEnhanced, PrivacyDialogHelper.PrivacyConfirmListener, ServerSettingListener {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set only after uploadDeviceInfoNow gets a non-null x object and either schedules or makes
     * the upload call. Once it is true, asyncUploadDeviceInfo returns at its start, so later
     * callbacks never upload again.
     */
    private var deviceInfoSent = false

    /**
     * Set after a non-null config reaches the x object. From then on uploadWithConfig ignores
     * every config, including changed ones.
     */
    private var configSent = false
    private lateinit var TAG: String

    /**
     * Runs on the first access to this object, so the privacy and settings listeners at the end
     * are only added once some code touches DeviceInfoUploader.
     */
    init {
        TAG = "DeviceInfoUploader"
        com.bytedance.usergrowth.data.common.d.a(x::class.java, aj())
        com.bytedance.usergrowth.data.common.c.a(e::class.java, object : e {
            override fun a(name: String, params: JSONObject) {
                if (PatchProxy.proxy(arrayOf(name, params), this, changeQuickRedirect, false, 9787).isSupported) {
                    return
                }
                AppLogNewUtils.onEventV3(name, params)
            }

            // The (code, message) overload is empty, so those reports are dropped.
            override fun a(code: Int, message: String?) {}
        })
        com.bytedance.usergrowth.data.common.c.a(g::class.java, object : g {
            // The Long argument is not used. addCommonParams is copied onto a fresh ReqContext,
            // and the response string from NetworkClient is returned unchanged.
            override fun a(ignored: Long, url: String, addCommonParams: Boolean, headers: MutableMap<String, String>): String {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(ignored, url, (if (addCommonParams) 1 else 0).toByte(), headers), this, changeQuickRedirect, false, 9788)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as String
                }

                val reqContext = NetworkClient.ReqContext()
                reqContext.addCommonParams = addCommonParams
                return NetworkClient.getDefault().get(url, headers, reqContext)
            }

            override fun a(url: String?, data: ByteArray?, map: MutableMap<String, String?>?, addCommonParams: Boolean, gzip: Boolean, contentType: String?): String? {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(url, data, map, (if (addCommonParams) 1 else 0).toByte(), (if (gzip) 1 else 0).toByte(), contentType), this, changeQuickRedirect, false, 9789)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as String?
                }
                var headers = map
                // A null or empty map is replaced by a new HashMap. A non-empty caller map is
                // written to directly, so the caller sees the added Content-Encoding and
                // Content-Type entries.
                if (headers == null || headers.size <= 0) {
                    headers = HashMap()
                }
                // The gzip header is added only after compression returns. If compression throws,
                // compressBytes is null and no Content-Encoding header is set.
                val compressBytes = if (gzip) {
                    try {
                        val compressBytes = NetworkClient.compressWithgzip(data)
                        headers.put("Content-Encoding", "gzip")
                        compressBytes
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    data
                }

                if (!TextUtils.isEmpty(contentType)) {
                    headers.put("Content-Type", contentType)
                }

                val reqContext = NetworkClient.ReqContext()
                reqContext.addCommonParams = addCommonParams
                // Only CommonHttpException is turned into a null result; any other exception from
                // post reaches the caller.
                return try {
                    NetworkClient.getDefault().post(url, compressBytes, headers, reqContext)
                } catch (e: CommonHttpException) {
                    e.printStackTrace()
                    null
                }
            }
        })
        com.bytedance.usergrowth.data.common.c.a(com.bytedance.usergrowth.data.common.intf.d::class.java, object : com.bytedance.usergrowth.data.common.intf.d {
            override fun a(): Boolean {
                val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9790)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Boolean
                }

                // Returns true while ActivityStackManager reports that the app is not in the
                // background.
                return !ActivityStackManager.isAppBackGround()
            }
        })

        com.bytedance.usergrowth.data.common.c.a(f::class.java, object : f {})
        com.bytedance.usergrowth.data.common.c.a(com.bytedance.usergrowth.data.common.intf.c::class.java, CancelableExecutor)
        PrivacyDialogHelper.addPrivacyConfirmListener(this@DeviceInfoUploader)
        SettingService.getInstance().registerServerSettingsUpdateListener(this)
    }

    private fun asyncUploadDeviceInfo() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9800).isSupported) {
            return
        }
        if (deviceInfoSent) {
            return
        }
        try {
            // The config is read here and read again inside canUpload. Any Throwable is logged and
            // swallowed, including a ClassCastException if the setting is not a JSONObject.
            val config = SettingService.getInstance().getValue("ug_device_info_config", null, SettingKeyValues.KEY_BDS_SETTINGS) as JSONObject?
            if (!canUpload()) {
                return
            }
            // The config reaches the x object before the upload starts. uploadWithConfig skips a
            // null config, but canUpload has already required one to be present.
            uploadWithConfig(config)
            uploadDeviceInfoNow()
        } catch (t: Throwable) {
            Logger.e(TAG, "DeviceInfoUploader asyncUploadDeviceInfo failed", t)
        }
    }

    private fun uploadWithConfig(config: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(config), this, changeQuickRedirect, false, 9801).isSupported) {
            return
        }
        if (configSent || config == null) {
            return
        }
        val deviceInfo = com.bytedance.usergrowth.data.common.d.a(x::class.java)
        deviceInfo.a(config)
        configSent = true
    }

    /**
     * Applies three gates in order: the privacy dialog is no longer needed, both the server device
     * ID and the install ID are non-blank, and the settings config is loaded. For example, with a
     * device ID but a blank install ID it returns false, and the next callback tries again.
     */
    private fun canUpload(): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9796)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // 隐私确认
        if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            return false
        }
        // SS业务服务端手机ID和安装ID
        val deviceId = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()
        if (deviceId.isNullOrBlank() || iid.isNullOrBlank()) {
            return false
        }
        // 设置读取完成
        val config = SettingService.getInstance().getValue("ug_device_info_config", null, SettingKeyValues.KEY_BDS_SETTINGS) as JSONObject?
        return config != null
    }

    private fun uploadDeviceInfoNow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9798).isSupported) {
            return
        }
        // When isBasicFuncUsed is true nothing is sent and deviceInfoSent stays false, so a later
        // callback can still upload.
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            return
        }
        val deviceInfo = com.bytedance.usergrowth.data.common.d.a(x::class.java)
        if (deviceInfo != null) {
            // When ugDeviceUpload is set, the call is scheduled through LaunchTaskScheduler at
            // AFTER_FEED_FIRST_REFRESH_12S; otherwise a(context) is called directly. In both cases
            // deviceInfoSent is set right away, so a scheduled upload already counts as sent.
            if (ApiDelayManager.ugDeviceUpload) {
                LaunchTaskScheduler.schedule("ug_device_upload", DelayLevel.AFTER_FEED_FIRST_REFRESH_12S, DeviceInfoUploadTask(deviceInfo), true)
            } else {
                deviceInfo.a(ContextSupplier.getApplicationContext())
            }
            deviceInfoSent = true
        }
    }

    /**
     * Left empty; of the AppLog callbacks, only onConfigUpdate starts an upload attempt.
     */
    override fun handleConfigUpdate(config: JSONObject?) {

    }

    override fun onConfigUpdate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9799).isSupported) {
            return
        }
        asyncUploadDeviceInfo()
    }

    override fun onRemoteConfigUpdate(success: Boolean) {

    }

    override fun privacyConfirmed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9797).isSupported) {
            return
        }
        asyncUploadDeviceInfo()
    }

    override fun onServerSettingUpdate(settingData: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(settingData), this, changeQuickRedirect, false, 9802).isSupported) {
            return
        }
        asyncUploadDeviceInfo()
        // Unregisters after the first settings update, whether or not the upload went ahead. Later
        // settings changes therefore no longer trigger attempts through this path.
        SettingService.getInstance().unregisterServerSettingsUpdateListener(this)
    }

    /**
     * A Runnable that holds the x object so LaunchTaskScheduler can make the same a(context) call
     * later.
     */
    class DeviceInfoUploadTask(private val deviceInfo: x) : Runnable {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9795).isSupported) {
                return
            }
            deviceInfo.a(ContextSupplier.getApplicationContext())
        }

    }

    /**
     * Implements c by committing each runnable to the CancelableTaskManager instance instead of
     * running it inline.
     */
    object CancelableExecutor : com.bytedance.usergrowth.data.common.intf.c {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun execute(runnable: Runnable) {
            if (PatchProxy.proxy(arrayOf(runnable), this, changeQuickRedirect, false, 9794).isSupported) {
                return
            }
            CancelableTaskManager.inst().commit(runnable)
        }
    }

}
