// Stand-in for the exciting-video SDK's template reader of the reward page
// (com.ss.android.excitingvideo.dynamicad.TemplateReadAsyncTask): the Lynx template of the ad's
// style, from the style info's inline data or else its template URL, off the main thread; the
// callback runs on the main thread.
package com.ss.android.excitingvideo.dynamicad

import android.content.Context
import android.os.AsyncTask
import android.util.Base64
import com.bytedance.android.ad.rewarded.api.TemplateLoadCallback
import com.ss.android.ad.lynx.api.model.TemplateDataInfo
import com.ss.android.excitingvideo.model.StyleInfo
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.utils.RewardLogUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap

@Suppress("DEPRECATION")
class TemplateReadAsyncTask(
    context: Context?,
    private val videoAd: VideoAd?,
    private val styleInfo: StyleInfo?,
    private val loadTimes: Int,
    private val disableMemoryCache: Boolean,
    private val callback: TemplateLoadCallback?
) : AsyncTask<Void, Void, TemplateDataInfo?>() {

    fun execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR)
    }

    fun isFinished(): Boolean = status == Status.FINISHED

    override fun doInBackground(vararg params: Void?): TemplateDataInfo? {
        val info = styleInfo ?: return null
        val url = info.templateUrl
        if (!info.templateData.isNullOrEmpty()) {
            val bytes = try {
                Base64.decode(info.templateData, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                info.templateData!!.toByteArray()
            }
            return TemplateDataInfo(bytes, url, TemplateDataInfo.SOURCE_UNKNOWN)
        }
        if (url.isNullOrEmpty()) return null
        // A reload (second attempt) skips the memory cache, as does a caller that turned it off.
        if (!disableMemoryCache && loadTimes <= 1) {
            MEMORY[url]?.let { return TemplateDataInfo(it, url, TemplateDataInfo.SOURCE_MEMORY) }
        }
        return try {
            CLIENT.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.bytes()
                if (!response.isSuccessful || body == null || body.isEmpty()) {
                    null
                } else {
                    if (!disableMemoryCache) MEMORY[url] = body
                    TemplateDataInfo(body, url, TemplateDataInfo.SOURCE_NETWORK)
                }
            }
        } catch (e: Exception) {
            RewardLogUtils.error("TemplateReadAsyncTask read $url failed", e)
            null
        }
    }

    override fun onPostExecute(result: TemplateDataInfo?) {
        if (result != null && result.isValid) {
            callback?.onSuccess(result)
        } else {
            callback?.onFail()
        }
    }

    companion object {
        private val CLIENT = OkHttpClient()
        private val MEMORY = ConcurrentHashMap<String, ByteArray>()
    }
}
