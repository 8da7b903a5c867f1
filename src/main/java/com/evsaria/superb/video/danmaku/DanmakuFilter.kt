package com.evsaria.superb.video.danmaku

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_danmaku.IDanmakuService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.utils.DanmakuSettingsHelper

/**
 * Which feed cells show danmaku: video items that allow danmaku; in the immersive feed only
 * while immersive danmaku are on. Feed (posted) danmaku also need the feed switch of the danmaku
 * service.
 */
object DanmakuFilter {

    fun canShow(feedCell: AbsFeedCell, isImmersive: Boolean): Boolean {
        if (FeedCellUtils.getVideoFeedItem(feedCell) == null) {
            return false
        }
        if (FeedCellUtils.getPrivilege(feedCell)?.canShowDanmaku != true) {
            return false
        }
        return !isImmersive || DanmakuSettingsHelper.isDanmakuImmersiveEnabled()
    }

    fun canShowFeed(feedCell: AbsFeedCell): Boolean {
        val service = ServiceManager.getService(IDanmakuService::class.java) ?: return false
        return service.isFeedEnable() && canShow(feedCell, false)
    }
}
