/*
 * Holds the account module's endpoint and web page addresses, and offers helpers that build
 * parameterised URLs or start background POSTs. Most addresses are read once from
 * DanmakuSettingsHelper, NetworkConstants and AppConfig when the object is first touched, and the
 * getters then return them unchanged. The build and async methods first pass their call to
 * PatchProxy with quickRedirect and a fixed index. When the result isSupported, they return that
 * result or return early. The async methods only wrap their arguments in a Runnable and commit it
 * to CancelableTaskManager, so results arrive later through the supplied callback.
 */
package com.evsaria.android.m_account.manager

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.h.c
import com.ss.android.socialbase.basenetwork.model.HttpUrlBuilder
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.JSONObjectParser
import com.evsaria.android.m_account.utils.TokenLoginHelper
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.DanmakuSettingsHelper
import org.json.JSONObject
import java.net.URLEncoder

object AccountUrls {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private val mobileBindUrl = DanmakuSettingsHelper.getConflictPromptUrl()
    private val logoutUrl = DanmakuSettingsHelper.getAccountCancellationUrl()
    private val mobileBindPageUrl = DanmakuSettingsHelper.getDeviceManagementUrl() + "?aid=YOUR_APP_ID&locale=zh-Hans-CN"
    private val clearCacheUrl = DanmakuSettingsHelper.getManualAppealUrl()
    private val cancelLoginUrl = NetworkConstants.API_HOST_WITH_HTTPS + "passport/cancel/login/"
    /**
     * Built once from the FAQ address plus aid and two display flags. It must stay declared above
     * webViewSchemeUrl, because properties initialise in declaration order and that property reads
     * this value.
     */
    private val webViewBaseUrl = DanmakuSettingsHelper.getLoginFaqUrl()
            .plus("?aid=").plus(AppConfig.getAID())
            .plus("&hide_bar=true")
            .plus("&transparent_bg_back_icon=true")
    private val webViewSchemeUrl = "${AppConfig.getAppScheme()}://webview?url=$webViewBaseUrl"
    private val syncLivingSwitchUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/sync_liveing_switch/"
    private val syncLivingChangeUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/sync_liveing_change/"

    fun getCancelLoginUrl(): String {
        return cancelLoginUrl
    }

    fun getSyncLivingChangeUrl(): String {
        return syncLivingChangeUrl
    }

    fun getLogoutUrl(): String {
        return logoutUrl
    }

    fun getMobileBindPageUrl(): String {
        return mobileBindPageUrl
    }

    fun getClearCacheUrl(): String {
        return clearCacheUrl
    }

    fun getWebViewSchemeUrl(): String {
        return webViewSchemeUrl
    }

    /**
     * Adds the number as the mobile query parameter, then lets AppLogService append its common
     * parameters. If the service or its result is null, the URL without them is returned.
     */
    fun buildMobileBindUrl(conflictNum: String): String {
        val proxyResult = PatchProxy.proxy(arrayOf(conflictNum), this, quickRedirect, false, 12404)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }

        val url = HttpUrlBuilder(mobileBindUrl)
        url.addParam("mobile", conflictNum)
        val addedUrl = url.build()
        return AppLogService.get()?.addCommonParams(addedUrl, false) ?: addedUrl
    }

    /**
     * Builds the conflict page address from the profile key, aid and the fields of conflictInfo.
     * The text fields are URL-encoded one by one, while profileKey, d and c go in raw.
     */
    fun buildAuthBindConflictUrl(conflictInfo: c, profileKey: String): String {
        val proxyResult = PatchProxy.proxy(arrayOf(conflictInfo, profileKey), this, quickRedirect, false, 12405)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }

        var conflictUrl = StringBuilder(NetworkConstants.API_HOST_WITH_HTTPS)
                .append("passport/auth_bind_conflict/index/?")
                .append("should_append_common_param=1")
                .append("&enter_from=s_login")
                .append("&profile_key=" + profileKey)
                .append("&aid=" + AppConfig.getAID())
                .append("&mobile=" + conflictInfo.d)
                .append("&screen_name=" + URLEncoder.encode("${conflictInfo.a}", "UTF-8"))
                .append("&avatar_url=" + URLEncoder.encode(conflictInfo.b, "UTF-8"))
                .append("&last_login_time=" + conflictInfo.c)
                .append("&platform_screen_name_current=" + URLEncoder.encode("${conflictInfo.e}", "UTF-8"))
                .append("&platform_screen_name_conflict=" + URLEncoder.encode("${conflictInfo.f}", "UTF-8"))
        // The whole inner address is encoded again, so its ? and & stay inside the url parameter
        // of the scheme link. For example, ...index/?a=1&b=2 becomes ...index%2F%3Fa%3D1%26b%3D2,
        // and the names that were already encoded end up encoded twice.
        return "${AppConfig.getAppScheme()}://webview?hide_bar=1&transparent_bg_back_icon=false&url=" +
                URLEncoder.encode(conflictUrl.toString(), "UTF-8")
    }

    /**
     * Returns at once; the outcome reaches callback from PostParamsTask.run on whatever thread
     * CancelableTaskManager uses.
     */
    fun postParamsAsync(paramsMap: HashMap<String, String>, callback: TokenLoginHelper.RequestCallback) {
        if (PatchProxy.proxy(arrayOf(paramsMap, callback), this, quickRedirect, false, 12402).isSupported) {
            return
        }

        CancelableTaskManager.inst().commit(PostParamsTask(paramsMap, callback))
    }

    /**
     * Posts syncSwitch to the sync_liveing_change endpoint in the background. result receives the
     * server's success flag.
     */
    fun syncLivingSwitch(syncSwitch: Int, result: (success: Boolean) -> Unit) {
        if (PatchProxy.proxy(arrayOf(syncSwitch, result), this, quickRedirect, false, 12403).isSupported) {
            return
        }

        CancelableTaskManager.inst().commit(SyncSwitchTask(syncSwitch, result))
    }

    private class PostParamsTask(private val paramsMap: HashMap<String, String>,
                                 private val callback: TokenLoginHelper.RequestCallback) : Runnable{
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12399).isSupported) {
                return
            }
            try {
                var cancelLoginResult = NetworkSender.doPostWithOutParser(
                        AccountUrls.getCancelLoginUrl(), null, paramsMap)
                if (cancelLoginResult != null) {
                    val resultJson = JSONObject(cancelLoginResult)
                    // Only a top-level message equal to success counts. Any other message,
                    // including a missing one read as empty, is a failure.
                    if (resultJson.optString("message", "") == "success") {
                        callback.onSuccess(cancelLoginResult)
                        return
                    }
                    val data = resultJson.optJSONObject("data")
                    // Failure details come from data: description defaults to empty and error_code
                    // to -1 when data or the key is absent.
                    callback.onFailure(data?.optString("description") ?: "", data?.optInt("error_code", -1) ?: -1)
                    return
                }
            } catch (e: Exception) { }
            // Reached on a null response, or when parsing or a callback throws, so the caller
            // still hears back with an empty message and code -1.
            callback.onFailure("", -1)
        }
    }

    private class SyncSwitchTask(private val syncSwitch: Int,
                                 private val callback: (success: Boolean) -> Unit) : Runnable {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12400).isSupported) {
                return
            }
            val parser = JSONObjectParser()
            val result = NetworkSender.doPost(parser, AccountUrls.getSyncLivingChangeUrl(),
                    mapOf("sync_switch" to syncSwitch.toString()))
            // A null result leaves the callback uncalled, so callers get no answer on that path.
            if (result != null) {
                callback.invoke(result.isSuccess)
            }
        }
    }
}
