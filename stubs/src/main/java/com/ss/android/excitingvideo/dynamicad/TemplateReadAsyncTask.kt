// Stand-in for the exciting-video SDK's template reader of the reward page
// (com.ss.android.excitingvideo.dynamicad.TemplateReadAsyncTask): the Lynx template of the ad's
// style, from the style info's inline data or else its template URL through the template creator,
// off the main thread; the callback runs on the main thread.
package com.ss.android.excitingvideo.dynamicad

import android.content.Context
import android.os.AsyncTask
import android.util.Base64
import com.bytedance.android.ad.rewarded.api.TemplateLoadCallback
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.ITemplateCreator
import com.ss.android.ad.lynx.api.model.TemplateDataInfo
import com.ss.android.excitingvideo.model.StyleInfo
import com.ss.android.excitingvideo.model.VideoAd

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
        // The template creator keeps the memory cache and fetches; a reload (second attempt) skips
        // the memory cache, as does a caller that turned it off.
        val creator = ServiceLocator.get(ITemplateCreator::class.java) ?: return null
        return if (disableMemoryCache || loadTimes > 1) {
            creator.getTemplateDataByUrlReload(url)
        } else {
            creator.getTemplateDataByUrl(url)
        }
    }

    override fun onPostExecute(result: TemplateDataInfo?) {
        if (result != null && result.isValid) {
            callback?.onSuccess(result)
        } else {
            callback?.onFail()
        }
    }

}
