/*
 * Returns the on-screen rect of a feed cell's video through the VideoPartHolder resolved from the
 * dependency container. First, it releases the global player when the cell cannot, or does not
 * currently, own playback.
 */
package com.evsaria.superb.feedui.util

import android.app.Activity
import android.graphics.Rect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.video.viewholder.part.VideoPartHolder

object FeedVideoRectHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val cachedIndexes = ArrayList<Int>(16)

    fun getVideoRect(feedCell: AbsFeedCell, dependencyCenter: DependencyContainer, activity: Activity?): Rect? {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(feedCell, dependencyCenter, activity), this, changeQuickRedirect, false, 33709)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Rect?
        }
        var videoHolder = dependencyCenter.resolve(VideoPartHolder::class.java)
        // Release happens if the cell is unavailable, is a repost origin item, or lacks rich
        // content. It also happens if the current global video view is not this holder's, which
        // includes a null holder compared against a non-null current view.
        if ((!FeedCellUtils.isAvailable(feedCell) || feedCell is RePostOriginItemFeedCell || !FeedCellUtils.hasRichContent(feedCell)) ||
            (VideoPlayerManager.getCurrentVideoView() != videoHolder?.getSupVideoView()) ) {
            // The release is skipped when activity is null.
            activity?.let { VideoPlayerManager.releasePlayer() }
        }
        // The rect depends only on rich content and a resolved holder, so it can still be returned
        // after the player was released above.
        if (FeedCellUtils.hasRichContent(feedCell) && videoHolder != null) {
            return videoHolder.getVideoRect()
        }
        return null
    }
}
