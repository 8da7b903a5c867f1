/*
 * Watches the clipboard for an invite token and fetches invite dialog data for it from the server.
 * The feature stays off until a server settings update turns it on, and it is forced off on API
 * levels above 30. scheduleClipboardCheck posts a delayed main-looper message, handleMsg turns it
 * into checkClipboard on the top MainActivity, and checkClipboard reads the clip in a submitted
 * task, pulls out the bracketed token and passes it to fetchFissionDialog, whose task calls
 * showDialog. The shared flags isPlayingVideo and hasShownDialog, together with the video state,
 * gate every stage through isClipboardCheckAllowed.
 */
package com.evsaria.android.base.fission

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.Message
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.MainActivity
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.StringParser
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.settings.listener.ServerSettingListener
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.android.video.VideoStateHelper
import org.json.JSONObject
import java.util.regex.Pattern

object FissionClipboardManager: WeakHandler.IHandler {

    private var logTag = "FissionClipboardManager"

    /**
     * A clip is handled only when it contains this string somewhere in its text.
     */
    private var clipboardMarker = "￥^O^￥"
    /**
     * Prepended to a clip once it has been handled; a clip starting with it is skipped, so the
     * same text is not handled twice.
     */
    private var markerChar = '\u2060'
    private var checkClipboardWhat = 1000
    /**
     * Lazy match of the first full-width bracket pair, e.g. "ab【XYZ】cd【Q】" matches "【XYZ】".
     */
    private val bracketPattern = Pattern.compile("【.*?】")

    private val inviteDialogUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/city_fission/invite_dialog/"

    private var isPlayingVideo = false
    private var hasShownDialog = false
    /**
     * False until the settings listener in init sets it; both public entry points return early
     * while it is false.
     */
    private var isClipboardEnabled = false

    private val handler = WeakHandler(Looper.getMainLooper(), this)
    private val userCenterServiceLazy: Lazy<IUserCenterService> = lazy {
        ServiceManager.getService(IUserCenterService::class.java)
    }

    /**
     * The listener is removed only after a non-null update that carries the KEY_BDS_SETTINGS
     * object; a null update, or one without that object, leaves the listener registered and the
     * feature disabled.
     */
    init {
        SettingService.getInstance().registerServerSettingsUpdateListener(object : ServerSettingListener {
            override fun onServerSettingUpdate(settingData: JSONObject?) {
                if (settingData == null) {
                    return
                }
                var bdsSettings = settingData.optJSONObject(SettingKeyValues.KEY_BDS_SETTINGS) ?: return
                // A missing config object or key leaves the feature disabled.
                isClipboardEnabled =
                    bdsSettings.optJSONObject(SettingKeyValues.KEY_CLIPBOARD_ENABLE_CONFIG)?.optBoolean(SettingKeyValues.KEY_CLIPBOARD_ENABLE_FISSION)
                        ?: false
                if (Build.VERSION.SDK_INT > 30) {
                    isClipboardEnabled = false
                }
                SettingService.getInstance().unregisterServerSettingsUpdateListener(this)
            }
        })
    }

    /**
     * Records the playing state before the enabled check, so isClipboardCheckAllowed sees it even
     * while the feature is off. Any pending check is cancelled, and a new one is posted 500 ms
     * later only when no video is playing; when the top activity is not MainActivity, nothing is
     * cancelled or posted.
     */
    fun scheduleClipboardCheck(isPlayingVideo: Boolean) {
        this.isPlayingVideo = isPlayingVideo
        if (!isClipboardEnabled) {
            return
        }
        val currentActivity = ActivityStackManager.getValidTopActivity()

        if (currentActivity !is MainActivity) {
            return
        }

        handler.removeMessages(checkClipboardWhat)

        if (isPlayingVideo) {
            return
        }

        handler.sendEmptyMessageDelayed(checkClipboardWhat, 500)
    }

    fun checkClipboard(context: Context) {
        if (!isClipboardEnabled) {
            return
        }
        if (!isClipboardCheckAllowed()) {
            return
        }

        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboardManager == null) {
            logDebug("checkClipboard clipboard manager = null")
            return
        }

        // Only the item at index 0 is read; a null clip or null text ends the task.
        CancelableTaskManager.inst().commit(object: Runnable {
            override fun run() {
                logDebug("checkClipboard begin task")
                var clipData = clipboardManager.primaryClip
                var clipContent = clipData?.getItemAt(0)?.text
                logDebug("checkClipboard clipContent = $clipContent")
                // Skips null text, clips already prefixed with markerChar, and clips that do not
                // contain clipboardMarker.
                if (clipContent == null || clipContent.firstOrNull() == markerChar || !clipContent.contains(clipboardMarker)) {
                    return
                }
                var matcher = bracketPattern.matcher(clipContent)
                var isTokenMatched = matcher.find()
                if (!isTokenMatched) {
                    return
                }
                var token = matcher.group()
                // Rejects the empty pair "【】" (length 2), so at least one character must sit
                // between the brackets.
                if (token.isNullOrBlank() || token.length <= 2) {
                    return
                }
                // Checked again because the video or dialog state may have changed since the task
                // was submitted.
                if (!isClipboardCheckAllowed()) {
                    return
                }
                // Prefix the clip with the marker so it is not handled again
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, markerChar + clipContent.toString()))
                // Strips the brackets: "【XYZ】" becomes "XYZ".
                fetchFissionDialog(token.substring(1, token.length - 1))
            }
        })
    }


    private fun isClipboardCheckAllowed(): Boolean {
        return !isPlayingVideo && !hasShownDialog && !VideoStateHelper.instance.isActive()
    }

    private fun fetchFissionDialog(token: String) {
        CancelableTaskManager.inst().commit(object : Runnable {
            override fun run() {
                val result = NetworkSender.doGet(StringParser(), inviteDialogUrl, HashMap<String, String>().apply {
                    put("token", token)
                })
                // Gson returns null for a null string, so a missing body yields no bean and counts
                // as a failure.
                val rawSource = result.data as String?

                val dialogBean = GsonCache.inst().gson.fromJson(rawSource, FissionDialogBean::class.java)
                // A null user center service counts as not self; the result is dropped when the
                // bean's userId belongs to the current user.
                val isSelf = dialogBean != null && getUserCenterService()?.isSelf(dialogBean.userId) == true
                val fetchSuccess = result.isSuccess() && dialogBean != null && !isSelf
                
                if (fetchSuccess) {
                    // Copies the request token onto the bean before showDialog receives it.
                    dialogBean!!.token = token
                    showDialog(dialogBean)
                } else {
                    logDebug("isSuccess = ${result.isSuccess()}, error codee = ${result.statusCode}, isSelf = $isSelf")
                }
            }
        })
    }

    /**
     * Checks the gate again, then sets hasShownDialog, which makes isClipboardCheckAllowed false,
     * so no later check in this process gets past it.
     */
    private fun showDialog(dialogBean: FissionDialogBean) {
        logDebug("try show fission Dialog")
        if (!isClipboardCheckAllowed()) {
            return
        }

        hasShownDialog = true
    }

    private fun logDebug(text: String) {
        AppLogDebugUtil.log(logTag, text)
    }

    private fun getUserCenterService(): IUserCenterService? {
        return userCenterServiceLazy.value
    }

    /**
     * Only the checkClipboardWhat message is handled; the top activity is looked up again because
     * it may have changed during the 500 ms delay.
     */
    override fun handleMsg(msg: Message?) {
        val msgWhat = msg?.what
        if (msgWhat == checkClipboardWhat) {
            val activity = ActivityStackManager.getValidTopActivity()
            if (activity !is MainActivity) {
                logDebug("no top valid activity")
                return
            }
            checkClipboard(activity)
        }
    }
}
