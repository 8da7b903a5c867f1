/*
 * Detects a share token copied to the clipboard and sends it to the server for decoding.
 * checkClipboard reads the first clipboard item and matches it against a pattern from settings, or
 * the built-in one. On a match it clears the clipboard, extracts the text between the # marks and
 * hands a DecodeTokenTask to CancelableTaskManager. That task calls decodeToken, which posts the
 * token and returns the parsed response or null. The enabled flag is read from settings once, and
 * checkClipboard can switch it off for the rest of the process.
 */
package com.evsaria.android.manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.gson.annotations.SerializedName
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.usercenter.model.UserInfo as LiteUserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.utils.CancelableTaskManager
import java.util.regex.Matcher
import java.util.regex.Pattern

object ClipBoardCheckManager {

    private val apiUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/token/decode/"
    /**
     * Default pattern: the fixed marker, then any text, then at least one character between two #
     * signs. loadPattern uses it when settings give none.
     */
    private val clipPattern = "￥皮~皮~虾￥.*#.+#"
    private val fallbackPattern = clipPattern
    /**
     * Read once, when the object is first used, so later changes to the setting are not seen. Only
     * checkClipboard changes it afterwards, and only to false.
     */
    private var clipboardEnabled = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_CLIPBOARD_ENABLE, false, SettingKeyValues.KEY_BDS_SETTINGS);

    private fun loadPattern(): String {
        val pattern = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_CLIPBOARD_PATTERN, "", SettingKeyValues.KEY_BDS_SETTINGS)
        // A null or empty setting falls back to clipPattern.
        return if (TextUtils.isEmpty(pattern)) clipPattern else pattern
    }

    fun checkClipboard(activity: BaseActivity): Boolean {
        if (!clipboardEnabled) return false
        // On SDK levels above 30 the feature is turned off for the process lifetime, and the
        // clipboard is never read.
        if (Build.VERSION.SDK_INT > 30) {
            clipboardEnabled = false
            return false
        }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip;
        // Only the first item is examined. A null clip, item or text becomes an empty string, and
        // the method returns false.
        val item = clip?.getItemAt(0);
        val copy: String = item?.text?.toString() ?: ""
        if (!TextUtils.isEmpty(copy)) {
            // The pattern is compiled on every call, so a changed pattern setting takes effect at
            // the next check.
            val p: Pattern = Pattern.compile(loadPattern())
            val m: Matcher = p.matcher(copy)
            if (m.find()) {
                // The clipboard is cleared before decoding, so the next check does not pick up the
                // same token again.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""))
                // The greedy "#.+#" spans from the first # to the last one, and all # are then
                // removed. For example, "x#abc#" gives "#abc#" and then "abc", while "#a#b#" gives
                // "ab". If there is no # section, the token is empty.
                var token: String = m.group().let {
                    val p1: Pattern = Pattern.compile("#.+#")
                    val m1: Matcher = p1.matcher(it)
                    if (m1.find()) {
                        m1.group().let { subStr ->
                            subStr.replace("#", "")
                        }
                    } else {
                        ""
                    }
                }
                // Returns true as soon as the task is handed over, whatever the server later
                // answers.
                CancelableTaskManager.inst().commit(DecodeTokenTask(token))
                return true
            }
        }
        return false
    }

    @WorkerThread
    fun decodeToken(token: String, regexName: String): DecodeTokeResponse? {
        val params = HashMap<String, String>()
        params["token"] = token
        params["regex_key"] = regexName
        val rst = NetworkSender.doPost(ModelParser(DecodeTokeResponse::class.java), apiUrl, params)
        return if (rst == null || rst.statusCode != 0) {
            null
        } else {
            rst.data
        }
    }

    /**
     * Filled by Gson from the JSON keys named in the annotations. A missing "status" key leaves it
     * at TOKEN_STATUS_OK.
     */
    class DecodeTokeResponse {
        @SerializedName("status")
        var status = TOKEN_STATUS_OK

        @SerializedName("token")
        var token: String? = null

        @SerializedName("data")
        var data: TokenData? = null

        @SerializedName("uid")
        var uid: Long = 0

        @SerializedName("did")
        var did: Long = 0

        companion object {
            var TOKEN_STATUS_OK = 1
            var TOKEN_STATUS_NOT_EXIST = 2
            var TOKEN_STATUS_EXPIRED = 3     // token失效
        }

        class TokenData {
            @SerializedName("type")
            var tokenType = 1

            @SerializedName("user")
            var user: LiteUserInfo? = null
        }
    }
}
