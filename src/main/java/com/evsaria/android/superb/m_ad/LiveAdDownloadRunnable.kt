/*
 * Starts a live-room game ad download by handing it to the downloader's action call. run derives a
 * refer tag from the page parameter, reads download_info and ad_info from data, and keys the task
 * by task_group. It builds an event config whose extra JSON carries room and anchor fields copied
 * from params, plus a controller with handler task keys enabled. Any exception during the run is
 * printed and not rethrown.
 */
package com.evsaria.android.superb.m_ad

import android.content.Context
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.download.api.download.DownloadController
import com.ss.android.downloadad.api.download.AdDownloadController
import com.ss.android.downloadad.api.download.AdDownloadEventConfig
import com.ss.android.downloadlib.TTDownloader
import org.json.JSONObject

/**
 * 下载直播间游戏广告,交给ad sdk去处理下载事宜
 */
class LiveAdDownloadRunnable internal constructor(
        private val params: JSONObject,
        private val data: JSONObject,
        private val context: Context
) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23280).isSupported) {
            return
        }

        try {
            // Only game_ad switches refer to card_download_button, while promote_detail and any
            // unrecognised page keep landing_page.
            val page = params.optString("page")
            val isFeed = "promote_detail" == page
            val isGame = "game_ad" == page
            var refer = "landing_page"
            if (isFeed) {
                refer = "landing_page"
            } else if (isGame) {
                refer = "card_download_button"
            }
            // A missing download_info, ad_info or task_group ends the run before any download is
            // started.
            val info = data.optJSONObject("download_info") ?: return
            val downloadInfo = info.optJSONObject("ad_info") ?: return
            val taskGroup = info.optString("task_group")
            if (TextUtils.isEmpty(taskGroup)) {
                return
            }
            val taskInfo = JSONObject()
            try {
                taskInfo.put("task_group", taskGroup)
            } catch (e: Exception) {
            }

            val downloadConfig = AdDownloadEventConfig.Builder()
                    .setClickItemTag("live_ad")
                    .setClickButtonTag("live_ad")
                    .setRefer(refer)
                    .setIsEnableClickEvent(true)
                    .setIsEnableV3Event(false)
                    .setClickStartLabel("click_start")
                    .setClickPauseLabel("click_pause")
                    .setClickContinueLabel("click_continue")
                    .setClickInstallLabel("click_install")
                    .setDownloadScene(0)
                    .build()
            // The config's existing extra JSON is reused when present; otherwise a new one is
            // attached, so the puts below land in the config either way.
            val extraJson = downloadConfig.extraJson ?: JSONObject().also { downloadConfig.extraJson = it }
            // Values are read with opt, so an absent param is null, and Android's JSONObject.put
            // removes the key rather than storing it. anchor_id is always set to an empty string.
            extraJson.put("anchor_open_id", params.opt("anchor_open_id"))
            extraJson.put("anchor_id", "")
            extraJson.put("room_id", params.opt("room_id"))
            extraJson.put("game_id", params.opt("game_id"))
            extraJson.put("game_name", params.opt("game_name"))
            extraJson.put("enter_method", params.opt("enter_method"))
            extraJson.put("enter_from_merge", params.opt("enter_from_merge"))
            extraJson.put("live_time", params.opt("live_time"))
            extraJson.put("dygame_info", params.opt("dygame_info"))

            // The controller settings are fixed for every live ad download, and nothing from
            // params changes them.
            val controller: DownloadController = AdDownloadController.Builder()
                    .setLinkMode(1)
                    .setDownloadMode(0)
                    .setIsEnableBackDialog(true)
                    .setIsEnableMultipleDownload(false)
                    .setDowloadChunkCount(0)
                    .setShouldUseNewWebView(false)
                    .setEnableDownloadHandlerTaskKey(true)//下载器内部会生成下载handler的标识taskKey
                    .build()

            // The key is built from the same inputs as in AdDownloadBindRunnable and
            // AdDownloadUnbindRunnable: the value 11 and an object holding only task_group.
            val downloadTaskKey = TTDownloader.inst(context).getDownloadTaskKey(11, taskInfo)
            if (TextUtils.isEmpty(downloadTaskKey)) {
                return
            }
            // The ad id is the creative id from ad_info, which is 0 when absent, and the fixed
            // value 2 is passed along unchanged.
            TTDownloader.inst(context).action(
                    downloadTaskKey,
                    downloadInfo.optLong("creative_id"),
                    2,
                    downloadConfig,
                    controller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
