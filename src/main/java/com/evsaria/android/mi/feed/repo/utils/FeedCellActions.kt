/*
 * Applies a user's action (favorite, like, dislike, author heart, ward, comment, share, danmaku,
 * coin) directly to the feed cell objects already held in memory, so the shown counts and flags
 * change without a reload. Each public method checks the concrete cell subtype and edits the
 * matching model: the feed item's relation and stats, the comment, the reply, the ad's extraData
 * or the album info. Cell types with no branch are left untouched. The like and dislike paths also
 * adjust per-type count lists through private helpers and, on undo, restore the relation's type
 * from FeedCellUtils.helper. Counters change in place, so calling the same method twice counts
 * twice.
 */
package com.evsaria.android.mi.feed.repo.utils

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem.DiggTypeInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.LiveSaasFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.usercenter.IUserCenterService

object FeedCellActions {
    /**
     * Description:
     * 收藏时更新本地feedcell的favorite状态
     */
    fun updateFavorite(cell: AbsFeedCell, favorite: Boolean) {
        // Item cells reach itemRelation without null checks, while episode cells use safe calls,
        // so a missing feedItem or itemRelation there skips the update silently; reply and ad
        // cells keep their favorite state.
        if (cell is ItemFeedCell) {
            cell.feedItem.itemRelation.favorite = favorite
        } else if (cell is CommentFeedCell) {
            cell.comment.hasFavorite = favorite
        } else if (cell is EpisodeFeedCell) {
            cell.feedItem?.itemRelation?.favorite = favorite
        } else if (cell is AlbumFeedCell) {
            cell.albumInfo.favorite = favorite
        }


    }

    /**
     * Description:点亮作者心（直接修改缓存）
     */
    fun updateAuthorDigg(cell: AbsFeedCell, authorDigged: Boolean) {
        when (cell) {
            is CommentFeedCell -> {
                // Only comment cells carry this flag; if the helper returns no comment, nothing
                // changes.
                FeedCellUtils.helper.getComment(cell)?.authorDigged = authorDigged
            }
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * Description:
     * 点赞时直接更新前端缓存的feedcell的liked以及相关的计数信息
     * 以及diggTypeList
     * @param diggType:表示点赞数类型
     */
    fun updateLike(cell: AbsFeedCell?, like: Boolean, diggType: Int = 10) {
        // Each branch sets the liked flag and moves the matching like counter by exactly one in
        // the given direction.
        when (cell) {
            is ItemFeedCell -> {
                with(cell.feedItem.itemRelation) {
                    this.like = like
                }
                with(cell.feedItem.stats) {
                    this.likeCount = this.likeCount + if (like) 1 else -1
                }
                // This must run after likeCount has been changed above, because the default-type
                // seed it may add is likeCount - 1, which assumes this like is already counted.
                updateDiggType(cell, like, diggType)
                with(cell.feedItem.itemRelation) {
                    // A like records the chosen type; an unlike restores the origin type from the
                    // helper, whereas the episode branch below reads originServerDiggType from the
                    // relation itself.
                    this.multDiggType(if (like) diggType else FeedCellUtils.helper.getOriginDiggType(cell))
                }
            }
            is CommentFeedCell -> {
                cell.comment.hasLiked = like
                cell.comment.likeCount += if (like) 1 else -1
            }
            is ReplyFeedCell -> {
                cell.reply.hasLiked = like
                cell.reply.likeCount += if (like) 1 else -1
            }
            is AdFeedCell -> {
                // Ad and live cells keep like state on the ad's extraData; a null adInfo or
                // extraData skips the whole update.
                cell.adInfo?.extraData?.apply {
                    this.isLiked = like
                    this.likeCount += if (like) 1 else -1
                }
            }
            is LiveSaasFeedCell -> {
                cell.adInfo?.extraData?.apply {
                    this.isLiked = like
                    this.likeCount += if (like) 1 else -1
                }
            }
            is EpisodeFeedCell -> {
                // When feedItem is null the counters are skipped, and updateDiggType below also
                // returns early because it finds no feed item.
                cell.feedItem?.run {
                    this.itemRelation.like = like
                    this.stats.likeCount += if (like) 1 else -1
                }
                updateDiggType(cell, like, diggType)
                cell.feedItem?.itemRelation?.let {
                    it.multDiggType(if (like) diggType else it.originServerDiggType)
                }
            }
            else -> {
                //Do nothing.
            }
        }
    }

    /**
     * Description:更新点赞类型列表中对应类型的计数
     */
    private fun updateDiggType(cell: AbsFeedCell, like: Boolean, type: Int) {
        // Only item and episode cells carry a diggTypeList, so every other cell type returns with
        // nothing changed.
        if (cell !is ItemFeedCell && cell !is EpisodeFeedCell) {
            return
        }
        val feedItem: AbsFeedItem? =
            if (cell is ItemFeedCell) cell.feedItem else (cell as EpisodeFeedCell).feedItem
        feedItem?.run {
            // Creates the list when it is null so the size checks below can read it.
            if (this.stats.diggTypeList == null) {
                this.stats.diggTypeList = ArrayList()
            }
            //修改本地的数据
            var update = false
            (if (this.stats.diggTypeList.size > 0) this.stats.diggTypeList else null)?.let {
                for (info in it) {
                    if (info.diggType == type) {
                        info.diggCount = if (like) info.diggCount + 1 else info.diggCount - 1
                        update = true
                        break
                    }
                }
            }
            // With no matching entry only a like adds entries; an unlike of an unlisted type
            // changes nothing.
            if (!update && like) {
                // An empty list means every earlier like used the default type 10, so a different
                // type first seeds a type 10 entry. Example: likeCount 5 before, like with type
                // 20, likeCount becomes 6, and the list becomes {10: 5} then {20: 1}.
                if (this.stats.diggTypeList.size == 0 && type != 10) {
                    //说明有两种点赞行为，需要添加一个默认的digg点赞类型，因为旧数据中的类型默认一般没有
                    this.stats.diggTypeList.add(DiggTypeInfo().apply {
                        this.diggType = 10
                        this.diggCount = this@run.stats.likeCount - 1
                    })
                }
                // A default-type like on an empty list adds nothing; the list stays empty. After
                // the seed above the size is 1, so this check does not return in that case.
                if (this.stats.diggTypeList.size == 0 && type == 10) {
                    return
                }
                // A newly added type always starts with a count of 1.
                val info = DiggTypeInfo().apply {
                    this.diggType = type
                    diggCount = 1
                }
                this.stats.diggTypeList.add(info)
            }
        }
    }

    /**
     * Description:更新踩类型列表中对应类型的计数
     */
    private fun updateDissType(cell: AbsFeedCell, disliked: Boolean, type: Int) {
        // Unlike updateDiggType, this only adjusts an existing entry with the matching type; it
        // never adds one, so unlisted types are ignored.
        if (cell !is ItemFeedCell && cell !is EpisodeFeedCell) {
            return
        }
        val feedItem: AbsFeedItem? =
            if (cell is ItemFeedCell) cell.feedItem else (cell as EpisodeFeedCell).feedItem
        feedItem?.run {
            if (this.stats.dissTypeList == null) {
                this.stats.dissTypeList = ArrayList()
            }
            //修改本地的数据
            (if (this.stats.dissTypeList.size > 0) this.stats.dissTypeList else null)?.let {
                for (info in it) {
                    if (info.dissType == type) {
                        info.dissCount = if (disliked) info.dissCount + 1 else info.dissCount - 1
                        break
                    }
                }
            }
        }
    }


    /**
     * Description:更新回复的提问
     */
    fun updateWard(cell: AbsFeedCell, ward: Boolean) {
        // 移除旧回复
        if (cell is CommentFeedCell && !ward) {
            // The reply id is read before the ward info is cleared further down, where wardReplyId
            // is reset to 0; reading it afterwards would find no reply to reset.
            val wardReplyId = FeedCellUtils.helper.getWardInfo(cell)?.wardReplyId

            wardReplyId?.let { replyId ->
                cell.comment?.revealReplies?.forEach { reply ->
                    if (reply.replyId == replyId) {
                        // Every revealed reply with that id loses its ward flags.
                        reply.wardComment = false
                        reply.wardContentType = 0
                    }
                }
            }
        }

        // 处理回复提问的显示
        val wardInfo = FeedCellUtils.helper.getWardInfo(cell)
        // A null ward info from the helper leaves the cell unchanged.
        wardInfo?.let {
            it.isWardByMe = ward//修改本地数据
            // The count moves by one either way.
            it.wardCount += if (ward) 1 else -1
            // On un-ward both ids are reset to 0, which these checks treat as the cleared value.
            if (!ward && it.wardCommentId != 0L) {
                it.wardCommentId = 0L
            }
            if (!ward && it.wardReplyId != 0L) {
                it.wardReplyId = 0L
            }

            // The user list changes only when the user center service is available. Ward inserts
            // the current user at the front without checking for an existing entry; un-ward
            // removes every entry whose id equals myUserId.
            ServiceManager.getService(IUserCenterService::class.java)?.let {
                if (ward) {
                    it.myMemoryUserInfo?.let { userInfo -> wardInfo.wardUsers.add(0, userInfo) }
                } else {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over wardUsers.
                    val itr = wardInfo.wardUsers.iterator()
                    while (itr.hasNext()) {
                        val wardUser = itr.next()
                        if (wardUser.id == it.myUserId) {
                            itr.remove()
                        }
                    }
                }
            }
        }
    }

    /**
     * Description:更新diss
     */
    fun updateDiss(cell: AbsFeedCell?, disliked: Boolean, diggType: Int = 10) {
        // Mirrors updateLike with the dislike fields. Both item and episode cells restore dissType
        // from helper.getOriginDissType on undo.
        when (cell) {
            is ItemFeedCell -> {
                with(cell.feedItem.itemRelation) {
                    diss = disliked
                }
                with(cell.feedItem.stats) {
                    this.dissCount = this.dissCount + if (disliked) 1 else -1
                }
                updateDissType(cell, disliked, diggType)
                with(cell.feedItem.itemRelation) {
                    dissType = if (disliked) diggType else FeedCellUtils.helper.getOriginDissType(cell)
                }
            }
            is AdFeedCell -> {
                cell.adInfo?.extraData?.apply {
                    this.isDisliked = disliked
                    this.dissCount += if (disliked) 1 else -1
                }
            }
            is LiveSaasFeedCell -> {
                cell.adInfo?.extraData?.apply {
                    this.isDisliked = disliked
                    this.dissCount += if (disliked) 1 else -1
                }
            }
            is EpisodeFeedCell -> {
                cell.feedItem?.run {
                    this.itemRelation.diss = disliked
                    this.stats.dissCount = this.stats.dissCount + if (disliked) 1 else -1
                }
                updateDissType(cell, disliked, diggType)
                cell.feedItem?.itemRelation?.dissType = if (disliked) diggType else FeedCellUtils.helper.getOriginDissType(cell)
            }
            is CommentFeedCell -> {
                cell.comment.hasDiss = disliked
                val count = cell.comment.buryCount
                // This parses as (!disliked && count == 0) || count < 0. Example: count 0 on undo
                // returns with the count unchanged, and any negative count returns in both
                // directions. hasDiss has already been set above either way.
                if (!disliked && count == 0L || count < 0L) {
                    return
                }
                cell.comment.buryCount += if (disliked) 1 else -1
            }
            is ReplyFeedCell -> {
                cell.reply.hasDiss = disliked
                val count = cell.reply.buryCount
                // Same guard as for comments, applied to the reply's buryCount.
                if (!disliked && count == 0L || count < 0L) {
                    return
                }
                cell.reply.buryCount += if (disliked) 1 else -1
            }
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * Item and episode cells count comments on stats, ad cells on extraData, and comment cells
     * count replies. Other cell types, replies included, are not changed.
     */
    fun increaseCommentCount(cell: AbsFeedCell) {
        when (cell) {
            is ItemFeedCell -> {
                with(cell.feedItem.stats) {
                    this.commentCount++
                }
            }
            is AdFeedCell -> {
                with(cell.adInfo?.extraData) {
                    // When extraData is null the safe-call assignment is skipped, so nothing is
                    // written.
                    this?.commentCount = this?.commentCount?.plus(1) ?: 0
                }
            }
            is CommentFeedCell -> {
                with(cell.comment) {
                    this.replyCount++
                }
            }
            is EpisodeFeedCell -> {
                with(cell.feedItem?.stats) {
                    this?.commentCount = this?.commentCount?.plus(1) ?: 0
                }
            }
            else -> {
                //Do nothing.
            }
        }
    }

    /**
     * Each branch decrements only when the count is above zero, so these counts never go below
     * zero here.
     */
    fun decreaseCommentCount(cell: AbsFeedCell) {
        when (cell) {
            is ItemFeedCell -> {
                with(cell.feedItem.stats) {
                    if (this.commentCount > 0) {
                        this.commentCount--
                    }
                }
            }
            is AdFeedCell -> {
                with(cell.adInfo?.extraData) {
                    this?.run {
                        if (commentCount > 0) {
                            commentCount -= 1
                        }
                    }
                }
            }
            is CommentFeedCell -> {
                with(cell.comment) {
                    if (this.replyCount > 0) {
                        this.replyCount--
                    }
                }
            }
            is EpisodeFeedCell -> {
                with(cell.feedItem?.stats) {
                    this?.run {
                        if (commentCount > 0) {
                            commentCount -= 1
                        }
                    }
                }
            }
            else -> {
                //Do nothing.
            }
        }
    }

    /**
     * Share counts live on stats, the comment or the reply, depending on the cell type.
     */
    fun increaseShareCount(cell: AbsFeedCell) {
        when (cell) {
            is ItemFeedCell -> {
                cell.feedItem.stats.shareCount++
            }
            is CommentFeedCell -> {
                cell.comment.shareCount++
            }
            is ReplyFeedCell -> {
                cell.reply.shareCount++
            }
            is EpisodeFeedCell -> {
                cell.feedItem?.let {
                    it.stats.shareCount++
                }
            }
            else -> {
                //Do nothing.
            }
        }
    }

    /**
     * Only item and episode cells keep a danmaku count.
     */
    fun increaseDanmakuCount(cell: AbsFeedCell) {
        when (cell) {
            is ItemFeedCell -> {
                cell.feedItem.stats.danmakuCount++
            }
            is EpisodeFeedCell -> {
                cell.feedItem?.let {
                    it.stats.danmakuCount++
                }
            }
            else -> {
                //Do nothing.
            }
        }
    }

    /**
     * Description:更新视频投币数
     */
    fun updateCoinCount(cell: AbsFeedCell, coinCount: Long) {
        // Unlike the other counters, this stores the absolute total passed in rather than adding
        // to the current value.
        when (cell) {
            is ItemFeedCell -> {
                cell.feedItem.stats.coinCount = coinCount
            }
            is CommentFeedCell -> {
                cell.comment.coinCount = coinCount
            }
            is ReplyFeedCell -> {
                cell.reply.coinCount = coinCount
            }
            else -> {
                //Do nothing.
            }
        }
    }
}
