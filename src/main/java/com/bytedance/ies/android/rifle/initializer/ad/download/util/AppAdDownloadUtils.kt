/*
 * Helpers for ad app downloads that keep no state between calls. getRealUrl resolves a download
 * link through its HTTP redirects, and createAdDownloadModel turns loose string fields into an
 * AdDownloadModel. The task getters and queryInstallStatus delegate to the TTDownloader instance
 * for the given context. queryInstallStatus writes each app's install status back into the
 * caller's JSON array and hands that same array to QueryCallback.
 */
package com.bytedance.ies.android.rifle.initializer.ad.download.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.common.utility.collection.CollectionUtils
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.model.DeepLink
import com.ss.android.download.api.model.QuickAppModel
import com.ss.android.downloadad.api.download.AdDownloadModel
import com.ss.android.downloadlib.TTDownloader
import com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.HashMap

object AppAdDownloadUtils {

    private val TAG = AppAdDownloadUtils::class.java.simpleName
    /**
     * Follows redirects by hand for at most five requests. A 200 or any non-redirect code ends the
     * walk with the current URL; for example, a 302 to b followed by a 200 returns b. Returns null
     * for an empty input, a malformed URL, or when all five requests end in redirects or I/O
     * errors.
     */
    fun getRealUrl(downloadUrl: String): String? {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null
        }
        try {
            // 当前URL
            var url = URL(downloadUrl)
            // 最大连接上限
            for (i in 0 until 5) {
                var conn: HttpURLConnection? = null
                try {
                    conn = url.openConnection() as HttpURLConnection
                    // Redirects are not followed automatically, so each hop's Location can be read
                    // and counted against the limit.
                    conn.instanceFollowRedirects = false
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000

                    val code = conn.responseCode
                    // 注意：要准备对各种状态码的进行处理，按照Http协议要求
                    when (code) {
                        HttpURLConnection.HTTP_OK -> return url.toString()
                        HttpURLConnection.HTTP_MULT_CHOICE,
                        HttpURLConnection.HTTP_MOVED_PERM,
                        HttpURLConnection.HTTP_MOVED_TEMP,
                        HttpURLConnection.HTTP_SEE_OTHER,
                        307,
                        308 -> {
                            val location: String? = conn.getHeaderField("Location")
                            url = URL(url, location)
                        }
                        else -> return url.toString()
                    }
                } catch (e: IOException) {
                    // The URL is left unchanged, so the next pass retries the same address and
                    // still uses up one of the five attempts.
                    Log.e("AppAdDownloadUtils", "[getRealUrl] IOException .", e)
                } finally {
                    conn?.disconnect()
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds the model from optional strings; a User-Agent header is set only for a non-empty
     * userAgent, and a non-null extra is modified in place.
     */
    fun createAdDownloadModel(
        adId: String?,
        extValue: String?,
        logExtra: String?,
        appName: String?,
        downloadUrl: String?,
        userAgent: String?,
        mimeType: String?,
        extra: JSONObject?,
        quickAppOpenUrl: String?,
        deepLinkWebUrl: String?,
        deepLinkOpenUrl: String?,
        complianceData: String?
    ): AdDownloadModel {
        val modifiedExtra = extra ?: JSONObject()

        val header: MutableMap<String, String?>? = if (!TextUtils.isEmpty(userAgent)) {
            HashMap<String, String?>().apply {
                put("User-Agent", userAgent)
            }
        } else {
            null
        }
        // adId and extValue are parsed in one try: adId "12" with extValue "x" yields id 12 and no
        // ext_value key, while a non-numeric adId leaves id at 0 and skips ext_value too.
        var id = 0L
        try {
            id = adId?.toLong() ?: 0L
            modifiedExtra.putOpt("ext_value", extValue?.toLong() ?: 0L)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return AdDownloadModel.Builder()
            .setAdId(id)
            .setComplianceData(complianceData)
            .setLogExtra(logExtra)
            .setDownloadUrl(downloadUrl)
            .setAppName(appName)
            .setMimeType(mimeType)
            .setHeaders(header)
            .setExtra(modifiedExtra)
            .setDeepLink(DeepLink(deepLinkOpenUrl, deepLinkWebUrl, null))
            .setQuickAppModel(QuickAppModel.Builder().setOpenUrl(quickAppOpenUrl).build())
            .build()
    }

    /**
     * A null context yields a new empty list instead of querying TTDownloader; getPausedTasks does
     * the same.
     */
    fun getDownloadingTasks(context: Context?): List<DownloadModel> {
        return if (context == null) {
            ArrayList<DownloadModel>()
        } else {
            TTDownloader.inst(context).getDownloadingTask()
        }
    }

    fun getPausedTasks(context: Context?): List<DownloadModel> {
        return if (context == null) {
            ArrayList<DownloadModel>()
        } else {
            TTDownloader.inst(context).getDownloadPauseTask()
        }
    }

    /**
     * Builds one DownloadInstallInfo per array entry from pkg_name and version_name, then asks
     * TTDownloader for their install status through its callback.
     */
    fun queryInstallStatus(
        context: Context,
        array: JSONArray?,
        callback: QueryCallback
    ) {
        // A null array returns without ever calling callback.
        if (array == null) return

        try {
            val listInstallInfo = ArrayList<DownloadInstallInfo>()
            val count = array.length()
            for (i in 0 until count) {
                val obj = array.getJSONObject(i)
                val downloadInstallInfo = DownloadInstallInfo()
                downloadInstallInfo.setAppPackageName(obj.optString("pkg_name"))
                downloadInstallInfo.setVersionName(obj.optString("version_name"))
                listInstallInfo.add(downloadInstallInfo)
            }
            val ttDownloader = TTDownloader.inst(context)

            ttDownloader.getDownloadInstallStatus(
                listInstallInfo,
                object : DownloadInstallHelper.DownloadInstallCallback {
                    override fun onInstallQueryComplete(listCallback: List<DownloadInstallInfo>) {
                        // Results are paired with array entries by index, so the callback fires
                        // only when the result list is non-empty and matches the request count;
                        // otherwise callback is never called.
                        if (!CollectionUtils.isEmpty(listCallback) && listCallback.size == listInstallInfo.size) {
                            try {
                                val count = array.length()
                                for (i in 0 until count) {
                                    val obj =
                                        array.getJSONObject(i)
                                    val info = listCallback[i]
                                    val status = info.getInstallStatus()
                                    // Any status other than the three known ones is written as an
                                    // empty string.
                                    var installStatus = ""
                                    if (status == DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT) {
                                        installStatus = "default"
                                    } else if (status == DownloadInstallInfo.DOWNLOAD_INSTALL_NORMAL) {
                                        installStatus = "normal"
                                    } else if (status == DownloadInstallInfo.DOWNLOAD_INSTALL_UPGRADE) {
                                        installStatus = "upgrade"
                                    }
                                    obj.put(
                                        "install_status",
                                        installStatus
                                    )
                                }
                            } catch (e: Exception) {
                                e.getStackTrace()
                            }

                            // Called with the same input array, which now carries an
                            // install_status on each object processed before any exception.
                            callback.onQueryComplete(array)
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the caller's own array, annotated in place.
     */
    interface QueryCallback {
        fun onQueryComplete(appAdJsonList: JSONArray)
    }
}
