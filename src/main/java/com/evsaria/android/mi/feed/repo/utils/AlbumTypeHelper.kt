/*
 * Resolves an episode cell's album type. It tries albumInfo first, then the feed item's
 * albumIntro, and finally uses 0. When PatchProxy reports a supported result, that result is
 * returned instead.
 */
package com.evsaria.android.mi.feed.repo.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell

class AlbumTypeHelper {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getAlbumType3(cell: EpisodeFeedCell?): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOf(cell),
                this,
                changeQuickRedirect,
                false,
                19076
            )
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as Int
            } else {
                // A null cell, or a cell where both paths are null, yields 0.
                cell?.albumInfo?.albumType ?:
                    cell?.feedItem?.albumIntro?.albumType ?: 0
            }
        }
    }

}
