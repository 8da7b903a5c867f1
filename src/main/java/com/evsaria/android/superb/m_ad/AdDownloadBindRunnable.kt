/*
 * Binds a download status listener to the downloader for an ad described by a JSON payload. run
 * reads download_info and its ad_info, derives a task key from task_group, and wraps the open and
 * web URLs in a DeepLink. It then builds an AdDownloadModel that carries that key. Each status
 * callback of the bound listener forwards a DownloadShortInfo and a numeric code to
 * AdService.handDownLoadInfo together with the given IAdDownloadListener. AdDownloadUnbindRunnable
 * rebuilds the key from the same task_group and uses the same token to undo the binding.
 */
package com.evsaria.android.superb.m_ad

import android.content.Context
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DeepLink
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadad.api.download.AdDownloadModel
import com.ss.android.downloadlib.TTDownloader
import com.evsaria.android.superb.i_ad.interfaces.IAdDownloadListener
import com.evsaria.android.superb.m_ad.download.factory.AdDownloadModelFactory
import com.evsaria.android.utils.AppUtils
import org.json.JSONObject

/**
 * 开始监听下载状态
 */
class AdDownloadBindRunnable internal constructor(
        private val params: JSONObject,
        private val context: Context,
        private val extra: JSONObject,
        private val listener: IAdDownloadListener
) : Runnable {

    /**
     * The anonymous listener's callbacks check this same companion field before running their
     * bodies.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23288).isSupported) {
            return
        }

        // A missing download_info or ad_info ends the run silently, so no binding is made.
        val info = params.optJSONObject("download_info") ?: return
        val downloadInfo = info.optJSONObject("ad_info") ?: return

        // optString yields an empty string for an absent key, so a payload without task_group also
        // stops here before any key is derived.
        val taskGroup = info.optString("task_group")
        if (TextUtils.isEmpty(taskGroup)) {
            return
        }
        // The task object holds only task_group, and the unbind runnable builds an identical
        // object from the same field.
        val taskInfo = JSONObject()
        try {
            taskInfo.put("task_group", taskGroup)
        } catch (e: Exception) {
        }

        // The deep link is built from open_url, web_url and web_title, and any absent field
        // becomes an empty string.
        var link: DeepLink? = DeepLink(info.optString("open_url"), info.optString("web_url"), info.optString("web_title"))
        // Back-URL parameters are appended using the creative id and log extra from ad_info, and a
        // null result aborts the binding.
        link = AdDownloadModelFactory.appendBackUrlParams(
                link,
                downloadInfo.optLong("creative_id"),
                downloadInfo.optString("log_extra"))
        if (link == null) {
            return
        }
        // The key is derived from the value 11 plus the task object and is later stored in the
        // model as the handler task key.
        val downloadTaskKey = TTDownloader.inst(context).getDownloadTaskKey(11, taskInfo)

        // Ad id and log extra come from ad_info, and every other field comes from download_info.
        // Absent numbers default through opt calls, so a missing version_code becomes 0.
        val downloadModel = AdDownloadModel.Builder()
                .setAdId(downloadInfo.optLong("creative_id"))
                .setLogExtra(downloadInfo.optString("log_extra"))
                .setDownloadUrl(info.optString("download_url"))
                .setPackageName(info.optString("pkg_name"))
                .setAppName(info.optString("name"))
                .setAppIcon(info.optString("icon"))
                .setVersionCode(info.optInt("version_code"))
                .setCallScene(8)
                .setDeepLink(link)
                .setExtra(extra)
                .setTaskKeyCallScene(11)
                .setTaskKeyObject(taskInfo)
                .setDownloadHandlerTaskKey(downloadTaskKey)//设置下载handler的标识taskKey
                .build()

        AppUtils.localTestLog("ad_debug", "gameCpDownloadSubscribe taskKey = $downloadTaskKey, url = ${info.optString("download_url")}")
        // The token from download_info identifies this binding and becomes 0 when absent. The
        // codes sent are idle 0, active 1, paused 2, finished 3, failed 5 and installed 6.
        TTDownloader.inst(context).bind(info.optInt("token"), object : DownloadStatusChangeListener {
            override fun onIdle() {
                if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23286).isSupported) {
                    return
                }

                // Idle carries no info from the downloader, so an empty DownloadShortInfo is
                // reported with code 0.
                val shortInfo = DownloadShortInfo()
                AdService.handDownLoadInfo(listener, shortInfo, 0)
            }

            override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
                if (PatchProxy.proxy(arrayOf(downloadModel, downloadController), this, changeQuickRedirect, false, 23287).isSupported) {
                    return
                }

            }

            override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
                if (PatchProxy.proxy(arrayOf(shortInfo, percent), this, changeQuickRedirect, false, 23283).isSupported) {
                    return
                }

                AdService.handDownLoadInfo(listener, shortInfo, 2)
            }

            override fun onDownloadFailed(shortInfo: DownloadShortInfo?) {
                if (PatchProxy.proxy(arrayOf(shortInfo), this, changeQuickRedirect, false, 23284).isSupported) {
                    return
                }

                AdService.handDownLoadInfo(listener, shortInfo!!, 5)
            }

            override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
                if (PatchProxy.proxy(arrayOf(shortInfo, percent), this, changeQuickRedirect, false, 23285).isSupported) {
                    return
                }

                AdService.handDownLoadInfo(listener, shortInfo, 1)
            }

            override fun onDownloadFinished(shortInfo: DownloadShortInfo?) {
                if (PatchProxy.proxy(arrayOf(shortInfo), this, changeQuickRedirect, false, 23281).isSupported) {
                    return
                }

                AdService.handDownLoadInfo(listener, shortInfo, 3)
            }

            override fun onInstalled(shortInfo: DownloadShortInfo?) {
                if (PatchProxy.proxy(arrayOf(shortInfo), this, changeQuickRedirect, false, 23282).isSupported) {
                    return
                }

                AdService.handDownLoadInfo(listener, shortInfo, 6)
            }
        },
                downloadModel
        )
    }
}
