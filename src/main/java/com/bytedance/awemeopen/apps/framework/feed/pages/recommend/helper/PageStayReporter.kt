/*
 * Adds up how long a page is visible across show and disappear pairs and counts item exposures. On
 * each disappearance it reports the running totals as a scene event. Stay time and the exposure
 * count are never reset here, so every report carries the sum since this object was created.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.util.AppForegroundUtils

class PageStayReporter {

    private val tag = PageStayReporter::class.simpleName

    private var showTimeMillis = 0L
    private var totalStayMillis = 0L
    private var exposureCount = 0
    private var firstItemId: String? = ""

    fun onItemShown(curItem: Aweme?) {
        if (curItem == null) return
        exposureCount++
        if (firstItemId.isNullOrEmpty()) {
            firstItemId = curItem.aid
        }
    }

    fun onPageShow() {
        AoLog.debug(tag, "onPageShow")
        showTimeMillis = System.currentTimeMillis()
    }

    fun onPageDisappear(activity: Context?, sceneId: String, extra: String?, curItem: Aweme?, bottomClickCount: Int) {
        AoLog.debug(tag, "onPageDisappear")
        val isForeGround = AppForegroundUtils.isForeground(activity)
        if (showTimeMillis != 0L) {
            val showDuration = System.currentTimeMillis() - showTimeMillis
            totalStayMillis += showDuration
            showTimeMillis = 0L
        } else {
            AoLog.error(tag, "not paired timer")
        }
        // Stay time is added before these checks, so a disappearance in the background or with a
        // null context still counts toward the next report.
        if (!isForeGround) return
        if (activity == null) return
        if (curItem == null) return
        AosEventReporter.reportAwemeSceneEvent(
            sceneId, extra, curItem,
            totalStayMillis,
            exposureCount,
            firstItemId ?: "",
            bottomClickCount
        )
    }
}
