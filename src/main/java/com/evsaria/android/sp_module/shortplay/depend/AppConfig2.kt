package com.evsaria.android.sp_module.shortplay.depend

import android.app.Application
import android.content.Context

/**
 * Host values the short-play module reads: the app, its ids and versions, the signed-in account's
 * cookie and token, and the user's choices. The SDK's init options are made from them.
 */
interface AppConfig2 {
    fun getApplication(): Application
    fun getApplicationContext(): Context
    fun isLocalTest(): Boolean
    fun openChannel(context: Context)
    /** Opens the host's sign-in page. */
    fun login(activity: android.app.Activity)
    fun isPersonalizedOpen(): Boolean
    fun getCookie(): String
    fun getTTToken(): String
    fun getAppId(): String
    fun getAppName(): String
    fun getChannel(): String
    fun getUpdateVersionCode(): Int
    fun getUpdateVersionName(): String
    fun getManifestVersionCode(): Int
    fun getManifestVersionName(): String
    fun isFirstRunning(): Boolean

    fun getContext(): Context = getApplicationContext()

    /** Whether the host's video engines turn on their extra engine option (DouyinVideoPlayer); off unless a host says so. */
    fun isExtraEngineOptionEnabled(): Boolean = false

    fun getAid(): String = getAppId()

    fun getVersionCode(): Int = getUpdateVersionCode()

    fun getBuildNumber(): String = getUpdateVersionName()

    fun getLanguage(): String = java.util.Locale.getDefault().language

    fun isDebug(): Boolean = isLocalTest()

    fun isDebugMode(): Boolean = isLocalTest()

    fun isFirstLaunch(): Boolean = isFirstRunning()

    fun isRecommendEnabled(): Boolean = isPersonalizedOpen()

    /** The account token sent with drama requests. */
    fun getToken(): String = getTTToken()

    /** Personalised recommendations are on. */
    fun isRecommendOpen(): Boolean = isPersonalizedOpen()

    /** Screenshots of the drama player are allowed (else the page is FLAG_SECURE). */
    fun isScreenCaptureAllowed(): Boolean = false

    /** The SDK's debug option: on in local test builds. */
    fun getSdkConfigOption(): Boolean = isLocalTest()

    /** Host values handed to the SDK at init. */
    fun getSdkConfigExtra(): Map<String, String> = mapOf(
        "app_id" to getAppId(),
        "app_name" to getAppName(),
        "channel" to getChannel(),
        "version_code" to getUpdateVersionCode().toString(),
        "version_name" to getUpdateVersionName()
    )
}
