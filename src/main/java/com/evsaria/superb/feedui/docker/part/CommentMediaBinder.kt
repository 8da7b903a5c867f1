/*
 * Fills a god comment's image grid and turns a tap on one of its pictures into an image-click
 * report through ClickEventReporter.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.uikit.widget.MultiImageView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ClickEventReporter

/**
 * The pictures of a god comment (content type 2) in the comment's media container; a tap on one
 * opens the gallery at it. Comments without pictures leave the container hidden.
 */
class CommentMediaBinder(private val container: View, private val dependencyCenter: DependencyContainer) {
    private val imageView: MultiImageView? = container.findViewById(R.id.feedui_cell_part_god_comment_image_content)

    fun bind(context: DockerContext, cell: AbsFeedCell?, comment: Comment?) {
        val images = comment?.images
        // Thumbnails fall back to the full images: thumbsImages null and three images give three
        // thumbs.
        val thumbs = comment?.thumbsImages ?: images
        // A layout without the image view also hides the container, whatever the comment holds.
        if (comment == null || comment.commentContentType != 2 || thumbs.isNullOrEmpty() || imageView == null) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        imageView.setImages(thumbs, images)
        // Replaced on each bind, so a tap always uses the context, cell and comment of the latest
        // bind.
        imageView.setOnItemViewClickListener(object : MultiImageView.OnItemViewClickListener {
            override fun onItemViewClick(holder: MultiImageView.ItemViewHolder) {
                // Passes a copy of the thumbs, the full images (or the thumbs when there are
                // none), the tapped index, and cell id 0 when the cell is null.
                ClickEventReporter.reportImageClick(context, ArrayList(thumbs), images ?: thumbs, holder.index, emptyList<Any>(),
                        cell?.cellId ?: 0L, comment.commentId, 0L, cell?.requestId, null, comment.commentStatus == 7,
                        true, "", comment.canDownload, comment.shareMode, false, true)
            }
        })
    }
}
