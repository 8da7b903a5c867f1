package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * Whether an ad cell can be shown in the detail page's draw (full-screen video) form: it needs a
 * video to play there.
 */
object AdDrawHelper {

    fun canDrawInDetail(context: DockerContext?, cell: AdFeedCell?): Boolean {
        if (context == null || cell == null) {
            return false
        }
        return AdCellHelper.getVideoModel(cell) != null
    }
}
