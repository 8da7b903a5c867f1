/*
 * Reports user actions as task completions: video watching, sharing, app downloads and reward
 * videos. Each report method builds string parameters and passes a task type to commitTask.
 * commitTask drops the report when the MagicTaskSettings switch is off. Otherwise it hands a
 * TaskCommitRunnable to CancelableTaskManager, and that runnable posts to taskUrl.
 */
package com.evsaria.android.manager

import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.constants.MagicTaskSettings
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.log.Logger

object MagicTaskManager {
    /**
     * Internal so that TaskCommitRunnable can read it.
     */
    internal val taskUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/task/finish/"

    /**
     * 视频播放时长上报
     * @param duration 播放时长
     * @param videoDuration 视频总时长
     * @param isFinished 是否播放完成
     * */
    fun reportVideoPlay(vid: String?, duration: Long, videoDuration: Long, isFinished: Boolean) {
        if (vid != null) {
            // With a known length, both a full watch and isFinished are needed. For example,
            // 30000/30000 = 1.0 with isFinished gives true, but 29000/30000 ≈ 0.97 gives false. A
            // length of zero or less uses isFinished alone and never divides.
            val videoFinish = if (videoDuration <= 0) isFinished else
                ((duration.toDouble() / videoDuration) >= 1 && isFinished)
            val params = HashMap<String, String>()
            params["vid"] = vid
            params["duration"] = duration.toString()
            params["video_duration"] = videoDuration.toString()
            params["play_status"] = videoFinish.toString()
            commitTask("ppx_watch_video", params)
        }
    }

    fun reportShare(cell: AbsFeedCell?) {
        if (cell != null) {
            // A missing author or item is sent as an empty string rather than skipping the report.
            val userId = FeedCellUtils.helper.getAuthorInfo(cell)?.id?.toString()
            val itemId = FeedCellUtils.helper.getFeedItem(cell)?.itemId?.toString()
            val params = HashMap<String, String>()
            params["item_id"] = itemId ?: ""
            params["author_id"] = userId ?: ""
            commitTask("ppx_share_post", params)
        }
    }

    /**
     * app下载上报
     * @param url 下载链接
     * @param pkg 下载安装包名
     * */
    fun reportDownload(url: String?, pkg: String?) {
        // Reports when at least one of url or pkg is non-empty. The other one is sent as an empty
        // string.
        if (!url.isNullOrEmpty() || !pkg.isNullOrEmpty()) {
            val params = HashMap<String, String>()
            params["download_pkg"] = pkg ?: ""
            params["download_url"] = url ?: ""
            commitTask("ppx_download_pkg", params)
        }
    }

    /**
     * 激励视频上报
     * @param rit 激励视频位置
     * */
    fun reportRewardVideo(adType: String?, rit: String?) {
        // Only rit is required. A null adType is sent as an empty string.
        if (rit != null) {
            val params = HashMap<String, String>()
            params["rit"] = rit
            params["ad_type"] = adType ?: ""
            commitTask("ppx_reward_video", params)
        }
    }

    private fun commitTask(taskType: String?, params: Map<String, String>?) {
        // The switch is read from settings on every call, so toggling it applies to the next
        // report.
        if (!isTaskEnabled()) {
            Logger.d("MagicTaskManager", "task finish not available: $taskType, $params")
            return
        }
        // A null task type is dropped silently.
        if (taskType != null)
            CancelableTaskManager.inst().commit(TaskCommitRunnable(taskType, params))
    }

    private fun isTaskEnabled(): Boolean {
        return SettingService.getInstance().getValue(MagicTaskSettings.instance.switchKey(), MagicTaskSettings.instance.switchDefault(), MagicTaskSettings.instance.settingsName())
    }

}
