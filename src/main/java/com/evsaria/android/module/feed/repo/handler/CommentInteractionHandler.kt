/*
 * Keeps comment interactions in step with two related cells. For the root cell that owns the
 * comment, deletes and posts adjust its comment count and ward info, and like or dislike changes
 * update its matching inner comment. For a repost's corresponding comment, like, dislike, share
 * count, favorite and ward data are copied over. Each helper returns the flags it changed. These
 * are OR-ed together so each touched cell gets a single notifyCellChanged call.
 */
package com.evsaria.android.module.feed.repo.handler

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.bean.WardInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.module.feed.repo.FeedCellService
import com.evsaria.android.module.feed.repo.manager.CellChangeManager
import com.evsaria.android.module.feed.repo.manager.FeedCellManager

class CommentInteractionHandler : CellChangeManager.CellTypeHandler {

    /**
     * The service is fetched once when the handler is built. It supplies the current user for ward
     * edits.
     */
    private val userCenterService: IUserCenterService = ServiceManager.getService(IUserCenterService::class.java)

    private var subscribedFlags: Int = 0

    init {
        // A change carrying none of these bits returns early.
        subscribedFlags = subscribedFlags or ICellListener.ACTION_CELL_DELETE
        subscribedFlags = subscribedFlags or ICellListener.ACTION_COMMENT_CELL_POST
        subscribedFlags = subscribedFlags or ICellListener.ACTION_CELL_LIKE
        subscribedFlags = subscribedFlags or ICellListener.ACTION_CELL_DISS
        subscribedFlags = subscribedFlags or ICellListener.ACTION_CELL_SHARE_COUNT
        subscribedFlags = subscribedFlags or ICellListener.ACTION_CELL_FAVORITE
        subscribedFlags = subscribedFlags or ICellListener.ACTION_CELL_WARD
    }

    /**
     * The root update and the repost copy are independent. The repost branch still runs when the
     * root cell is not in FeedCellManager.
     */
    override fun onCellChanged(cell: AbsFeedCell, flags: Int) {
        if (cell !is CommentFeedCell) return
        if ((subscribedFlags and flags) == 0) return
        (FeedCellManager.getCell(
                FeedCellUtils.getRootCellType(cell),
                FeedCellUtils.getRootCellId(cell)))?.apply {
            var needUpdateFlag = 0
            // A delete lowers the root's comment count and a comment post raises it. Both can be
            // set in one call.
            if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_DELETE)) {
                // 修改父cell的评论数
                needUpdateFlag = needUpdateFlag or onCommentDeleted(this, cell)
            }
            if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_COMMENT_CELL_POST)) {
                // 修改父cell的评论数
                needUpdateFlag = needUpdateFlag or onCommentPosted(this, cell)
            }
            // 同步评论的点赞状态到父cell内的评论
            if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_LIKE, ICellListener.ACTION_CELL_DISS)) {
                needUpdateFlag = needUpdateFlag or syncLikeStateToComment(this, cell)
                // 没有其他变化时也通知一次
                if (needUpdateFlag == 0) {
                    // If no inner comment matched, this still forces one notification on the root.
                    needUpdateFlag = needUpdateFlag or ICellListener.ACTION_CELL_COMMENT_UPDATE
                }
            }
            if (needUpdateFlag > 0) {
                CellChangeManager.notifyCellChanged(this, needUpdateFlag)
            }
        }

        // 同步转发对应评论的互动数据
        FeedCellService.getRePostCorrespondComment(cell.comment.commentId)?.let { correspondCommentId ->
            val correspondCell = FeedCellManager.getCell(12, correspondCommentId)
            if (correspondCell is CommentFeedCell) {
                var needUpdateFlag = 0
                if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_LIKE)) {
                    needUpdateFlag = needUpdateFlag or copyLikeState(correspondCell, cell)
                }
                if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_DISS)) {
                    needUpdateFlag = needUpdateFlag or copyDislikeState(correspondCell, cell)
                }
                if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_SHARE_COUNT)) {
                    needUpdateFlag = needUpdateFlag or copyShareCount(correspondCell, cell)
                }
                if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_FAVORITE)) {
                    needUpdateFlag = needUpdateFlag or copyFavoriteState(correspondCell, cell)
                }
                if (ICellListener.hasAnyAction(flags, ICellListener.ACTION_CELL_WARD)) {
                    needUpdateFlag = needUpdateFlag or copyWardInfo(correspondCell, cell)
                }
                if (needUpdateFlag > 0) {
                    CellChangeManager.notifyCellChanged(correspondCell, needUpdateFlag)
                }
            }
        }
    }

    /**
     * The root's count goes up in every case. Its ward info changes only for a ward comment.
     */
    private fun onCommentPosted(cell: AbsFeedCell, commentCell: CommentFeedCell) = run {
        FeedCellActions.increaseCommentCount(cell)
        // Ward changes add ACTION_CELL_WARD.
        var result = ICellListener.ACTION_COMMENT_CELL_POST or ICellListener.ACTION_CELL_COMMENT_COUNT

        if (commentCell.comment.isWardComment) {
            result = result or addWardToCell(cell, commentCell)
        }

        return@run result
    }

    /**
     * The notification uses ACTION_CHILD_CELL_DELETE rather than the incoming ACTION_CELL_DELETE,
     * so root listeners get a child-delete event.
     */
    private fun onCommentDeleted(cell: AbsFeedCell, commentCell: CommentFeedCell) = run {
        FeedCellActions.decreaseCommentCount(cell)
        // Ward changes add ACTION_CELL_WARD.
        var result = ICellListener.ACTION_CHILD_CELL_DELETE or ICellListener.ACTION_CELL_COMMENT_COUNT

        if (commentCell.comment.isWardComment) {
            result = result or removeWardFromCell(cell)
        }

        return@run result
    }

    /**
     * The inner entry's commentId is compared with the comment cell's cellId. Only the first match
     * is updated. Returns ACTION_COMMENT_LIKE on a match, and 0 when nothing matches or the root
     * has no comment list.
     */
    private fun syncLikeStateToComment(cell: AbsFeedCell, commentCell: CommentFeedCell) = run {
        FeedCellUtils.getComments(cell)?.forEach { innerCommentInfo ->
            if (innerCommentInfo.commentId == commentCell.cellId) {
                innerCommentInfo.apply {
                    hasLiked = FeedCellUtils.isLiked(commentCell)
                    likeCount = FeedCellUtils.getLikeCount(commentCell)
                }
                return@run ICellListener.ACTION_COMMENT_LIKE
            }
        }
        return@run 0
    }

    /**
     * Cells that are not video-like are left alone and return 0. With no ward info yet, a new one
     * is built with count 1 and the current user at the front, if that user is known. Otherwise
     * the existing count goes up by one and the user is prepended.
     */
    private fun addWardToCell(cell: AbsFeedCell, commentCell: CommentFeedCell) = run {
        var result = 0
        if (!FeedCellUtils.isVideoLike(cell)) {
            return@run result
        }
        val wardInfo = FeedCellUtils.getWardInfo(cell)
        if (wardInfo == null) {
            val newWardInfo = WardInfo()
            newWardInfo.isWardByMe = true
            newWardInfo.wardCount = 1
            newWardInfo.wardCommentId = commentCell.comment.commentId
            userCenterService.myMemoryUserInfo?.let { newWardInfo.wardUsers.add(0, it) }
            // The new WardInfo is attached through feedItem, which exists only on ItemFeedCell and
            // EpisodeFeedCell.
            if (cell is ItemFeedCell) {
                cell.feedItem.wardInfo = newWardInfo
            } else if (cell is EpisodeFeedCell) {
                cell.feedItem?.wardInfo = newWardInfo
            }
            result = ICellListener.ACTION_CELL_WARD
        } else {
            wardInfo.isWardByMe = true
            wardInfo.wardCount = wardInfo.wardCount + 1
            wardInfo.wardCommentId = commentCell.comment.commentId
            userCenterService.myMemoryUserInfo?.let { wardInfo.wardUsers.add(0, it) }
            result = ICellListener.ACTION_CELL_WARD
        }
        return@run result
    }

    /**
     * This acts only when the ward belongs to the current user. The count is lowered but kept at 0
     * or above, so 3 becomes 2 and 0 stays 0.
     */
    private fun removeWardFromCell(cell: AbsFeedCell) = run {
        var result = 0
        if (!FeedCellUtils.isVideoLike(cell)) {
            return@run result
        }
        val wardInfo = FeedCellUtils.getWardInfo(cell)
        if (wardInfo?.isWardByMe == true) {
            wardInfo.isWardByMe = false
            wardInfo.wardCount = if (wardInfo.wardCount > 0) wardInfo.wardCount - 1 else 0
            wardInfo.wardCommentId = 0
            // Every entry whose id equals the current user's id is removed, not only the first
            // one.
            val iterator = wardInfo.wardUsers.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == userCenterService.myUserId) {
                    iterator.remove()
                }
            }
            result = ICellListener.ACTION_CELL_WARD
        }
        return@run result
    }

    private fun copyLikeState(target: CommentFeedCell, source: CommentFeedCell) = run {
        var result = ICellListener.ACTION_CELL_LIKE
        target.comment.hasLiked = source.comment.hasLiked
        target.comment.likeCount = source.comment.likeCount
        // Like and dislike are kept exclusive. For example, target dislike with buryCount 5 plus a
        // copied like gives no dislike, buryCount 4, and result LIKE | DISS.
        if (target.comment.hasLiked && target.comment.hasDiss) {
            target.comment.hasDiss = false
            target.comment.buryCount--
            result = result or ICellListener.ACTION_CELL_DISS
        }
        return@run result
    }

    private fun copyDislikeState(target: CommentFeedCell, source: CommentFeedCell) = run {
        var result = ICellListener.ACTION_CELL_DISS
        target.comment.hasDiss = source.comment.hasDiss
        target.comment.buryCount = source.comment.buryCount
        // This mirrors copyLikeState. A copied dislike clears an existing like, lowers likeCount,
        // and adds the like flag.
        if (target.comment.hasDiss && target.comment.hasLiked) {
            target.comment.hasLiked = false
            target.comment.likeCount--
            result = result or ICellListener.ACTION_CELL_LIKE
        }
        return@run result
    }

    private fun copyShareCount(target: CommentFeedCell, source: CommentFeedCell) = run {
        target.comment.shareCount = source.comment.shareCount
        return@run ICellListener.ACTION_CELL_SHARE_COUNT
    }

    private fun copyFavoriteState(target: CommentFeedCell, source: CommentFeedCell) = run {
        target.comment.hasFavorite = source.comment.hasFavorite
        return@run ICellListener.ACTION_CELL_FAVORITE
    }

    /**
     * After this assignment both comments point to the same WardInfo object. Later in-place edits
     * to one show up in the other.
     */
    private fun copyWardInfo(target: CommentFeedCell, source: CommentFeedCell) = run {
        target.comment.wardInfo = source.comment.wardInfo
        return@run ICellListener.ACTION_CELL_WARD
    }
}
