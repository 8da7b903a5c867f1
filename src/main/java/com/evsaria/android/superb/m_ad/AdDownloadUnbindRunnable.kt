/*
 * Detaches the status listener bound by AdDownloadBindRunnable. It rebuilds the task key from
 * task_group with the same call and reads the same token from download_info.
 */
package com.evsaria.android.superb.m_ad

import android.content.Context
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.downloadlib.TTDownloader
import com.evsaria.android.utils.AppUtils
import org.json.JSONObject

/**
 * 停止下载状态监听
 */
class AdDownloadUnbindRunnable internal constructor(
        private val params: JSONObject?,
        private val context: Context
) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23289).isSupported) {
            return
        }

        // Null params, a missing download_info or a missing ad_info ends the run. ad_info is only
        // checked for presence and is never read.
        params ?: return
        val info = params.optJSONObject("download_info") ?: return
        info.optJSONObject("ad_info") ?: return

        val taskGroup = info.optString("task_group")
        if (TextUtils.isEmpty(taskGroup)) {
            return
        }
        val taskInfo = JSONObject()
        try {
            taskInfo.put("task_group", taskGroup)
        } catch (e: Exception) {
        }

        val downloadTaskKey = TTDownloader.inst(context).getDownloadTaskKey(11, taskInfo)
        // An empty key leaves nothing to unbind, so the downloader is not called.
        if (TextUtils.isEmpty(downloadTaskKey)) {
            return
        }
        AppUtils.localTestLog("ad_debug", "gameCpDownloadUnSubscribe taskKey = $downloadTaskKey")
        // The token defaults to 0 when absent, just as it does on the bind side.
        TTDownloader.inst(context).unbind(downloadTaskKey, info.optInt("token"))
    }
}
