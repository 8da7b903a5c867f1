/*
 * Sends a settings GET for a SettingsRequest through AoNetFacade and turns the response into a
 * SettingsPayload. The HTTP code and message are copied first, so they are kept even if parsing
 * fails. The body is then parsed as JSON and stored as extras. Its data object becomes the payload
 * only when err_tips equals success. Parse errors are logged and reported instead of thrown.
 */
package com.bytedance.awemeopen.infra.plugs.settings

import android.content.Context
import android.text.TextUtils
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoRequestType
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import org.json.JSONObject

object BdpAppSettingsServiceImpl : BdpAppSettingsService {

    private var TAG = "BdpAppSettingsServiceImpl"
    private const val SDK_KEY = "sdk_key_aweme_open"

    override fun requestSettings(context: Context, request: SettingsRequest): SettingsPayload {
        AoLog.info(TAG, "Start request settings: $request")
        val okRequest = AoNetRequest.Builder(
            request.buildUrl(),
            AoFromSource.settings
        )
            .requestLibType(AoRequestType.HOST)
            .addCommonParams(true)
            .get()
            .build()
        val okResponse = AoNetFacade.newCall(okRequest).execute()

        val settingsPayload = SettingsPayload()
        settingsPayload.type = okResponse.code
        settingsPayload.message = okResponse.message

        // Declared outside the try so the error report can include up to the first 200 characters
        // of the raw body.
        var result = ""
        try {
            result = okResponse.stringBody()

            val sdkSettings = JSONObject(result)
            AoLog.info(TAG, "Settings are: $result")
            settingsPayload.setExtras(sdkSettings)
            // If err_tips is missing, getString throws and control jumps to the catch after extras
            // are already set, so enabled and payload keep their earlier values.
            settingsPayload.enabled =
                TextUtils.equals("success", sdkSettings.getString("err_tips"))
            if (settingsPayload.enabled) {
                // getJSONObject throws if data is missing or is not an object. That also lands in
                // the catch, with enabled already set to true and payload left unset.
                settingsPayload.payload = sdkSettings.getJSONObject("data")
            }
        } catch (e: Exception) {
            AoLog.error(TAG, "parse_json_error", e)
            ExceptionReporter.instance.reportCustomException(
                ErrorPriority.p1,
                "settings",
                "parse_json_error",
                "code${settingsPayload.type},msg${settingsPayload.message},rawResponse:${result.take(200)}",
                e
            )
        }

        return settingsPayload
    }
}
