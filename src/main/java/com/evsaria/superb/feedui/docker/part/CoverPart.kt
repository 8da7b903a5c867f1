/*
 * Shows a feed cell's cover in a SimpleDraweeView, taking the address from
 * FeedCellUtils.getCoverImage.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.facebook.drawee.view.SimpleDraweeView

/** A cell's cover picture (feedui_cover), hidden when the cell has none. */
class CoverPart(itemView: View, private val dependencyCenter: DependencyContainer) : CellPart {
    private val coverView: SimpleDraweeView? = itemView.findViewById(R.id.feedui_cover)

    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        // A layout without feedui_cover makes binding a no-op.
        val view = coverView ?: return
        val cover = FeedCellUtils.getCoverImage(cell)
        // The first urlList entry with a non-empty url wins, else the cover's uri: an entry with
        // an empty url followed by one valid url gives the valid one.
        val uri = cover?.urlList?.firstOrNull { !it.url.isNullOrEmpty() }?.url ?: cover?.uri
        if (uri.isNullOrEmpty()) {
            ImageViewUtils.resetImage(view)
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        ImageViewUtils.bindCover(view, uri)
    }

    /**
     * bindCell sets the visibility itself, so this callback has nothing to do.
     */
    override fun onVisibilityChanged(visible: Boolean) {}
}
