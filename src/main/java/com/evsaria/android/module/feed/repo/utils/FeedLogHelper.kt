/*
 * Fills an app-log parameter map in place with fields read from cached feed cells. fillParams
 * reads cell_type and the item, comment and reply ids from the map, and passes each usable id to
 * fillCellParams. fillCellParams looks the id up through FeedCellManager and copies that cell's
 * log extras and derived fields, such as digg icons, emoji flags, club id and comment level, into
 * the same map. The lookups run in a fixed order: the cell_type cell, then item, then comment,
 * then reply. Later steps can overwrite keys that earlier ones wrote. Most branches set item_id
 * only when it is absent, but comment cells always replace it.
 */
package com.evsaria.android.module.feed.repo.utils

import android.text.TextUtils
import com.evsaria.android.business_utils.applog.AppLogListener
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.feed.repo.manager.FeedCellManager
import java.util.ConcurrentModificationException

/**
 * 打点 参数 填充
 */
internal object FeedLogHelper : AppLogListener {

    override fun fillParams(map: HashMap<String, Any?>) {
        // cell_type must be stored as an Int. A missing value or any other type gives -1, which
        // skips the first lookup.
        val cellType = map["cell_type"] as? Int ?: -1
        if (cellType > 0) {
            // Only a Long item_id counts here, and it is looked up under whatever type cell_type
            // names. For example, cell_type 8 with item_id 42L calls getCell(8, 42). A String
            // item_id gives 0 here, and with cell_type 1 the later item block is skipped too, so
            // no lookup happens.
            val idOfCellType = map["item_id"].let {
                if (it is Long) {
                    it
                } else {
                    0L
                }
            }
            if (idOfCellType > 0) {
                fillCellParams(map, idOfCellType, cellType)
            }
        }
        // the item, comment and reply ids are also looked up on their own, unless cell_type already covers them
        if (cellType != 1 &&
            cellType != 15 &&
            cellType != 17) {
            val itemId = parseId(map["item_id"])
            if (itemId > 0) {
                fillCellParams(map, itemId, 1)
            }
        }
        // This runs after the item lookup, so a comment cell found here replaces the item_id and
        // origin_item_id written earlier.
        if (cellType != 8) {
            val commentId = parseId(map["comment_id"])
            if (commentId > 0) {
                fillCellParams(map, commentId, 8)
            }
        }
        if (cellType != 9) {
            val replyId = parseId(map["reply_id"])
            if (replyId > 0) {
                fillCellParams(map, replyId, 9)
            }
        }
    }

    /**
     * cellType selects what FeedCellManager.getCell searches for. Only the five cell classes
     * listed below add fields. A null or other result leaves the map unchanged, apart from the
     * item_id seed for type 1.
     */
    private fun fillCellParams(map: HashMap<String, Any?>, cellId: Long, cellType: Int) {
        // For item lookups the id itself is recorded first, so item_id is present even when no
        // cell is cached.
        if (cellType == 1) {
            if (map["item_id"] == null) {
                map["item_id"] = cellId
                map["origin_item_id"] = cellId
            }
        }
        // A ConcurrentModificationException thrown by the lookup or while walking comment or reply
        // lists is caught and dropped. Entries already written before it stay in the map.
        try {
            val cell = FeedCellManager.getCell(cellType, cellId)
            cell?.takeIf { cell ->
                cell is ItemFeedCell ||
                        cell is EpisodeFeedCell ||
                        cell is AlbumFeedCell ||
                        cell is CommentFeedCell ||
                        cell is ReplyFeedCell
            }?.also { feedCell ->
                if (feedCell is ItemFeedCell) {
                    // putAll overwrites existing keys with the cell's extras. It runs before the
                    // item_id check, so an item_id supplied by the extras is kept.
                    feedCell.feedItem.logItemExtra?.also {
                        map.putAll(it)
                    }
                    (feedCell.feedItem as? VideoFeedItem)?.also {
                        // A videoType of 2 maps to "change", and every other value maps to
                        // "normal".
                        map["voice_type"] = if (it.videoType == 2) "change" else "normal"
                    }
                    if (map["item_id"] == null) {
                        feedCell.feedItem.itemId.also {
                            map["item_id"] = it
                            map["origin_item_id"] = it
                        }
                    }
                    FeedCellUtils.getDiggStyle(feedCell).takeIf { !it.isNullOrEmpty() }?.also {
                        map["item_digg_icon"] = it
                    }

                    // Only comments whose id equals the map's comment_id contribute. If comment_id
                    // is absent or unparsable, parseId gives -1 and the loop is skipped. Every
                    // matching comment is applied in list order, so the last one wins on shared
                    // keys.
                    parseId(map["comment_id"]).takeIf { it > 0 }?.also { commentId ->
                        feedCell.feedItem.comments?.forEach {
                            if (it.commentId == commentId) {
                                it.logExtraMap?.also { extraMap ->
                                    map.putAll(extraMap)
                                }
                                FeedCellUtils.getDiggStyle(it).takeIf { !it.isNullOrEmpty() }?.also {
                                    map["comment_digg_icon"] = it
                                }
                                it.hasEmoji?.also {
                                    map["is_expression_comment"] = if (it) 1 else 0
                                }
                            }
                        }
                    }

                    // is_expression_item is always written, as 1 or 0, whenever an item cell is
                    // found.
                    map["is_expression_item"] = if (FeedCellUtils.hasEmoji(feedCell)) 1 else 0
                    FeedCellUtils.getClubIdStr(feedCell).also {
                        map["club_id"] = it
                    }
                    // game_id falls back to an empty string when the card has no id. business is
                    // set alongside it.
                    FeedCellUtils.getGameCardInfo(feedCell)?.also {
                        map["game_id"] = it.gameId ?: ""
                        map["business"] = "game_platform"
                    }
                } else if (feedCell is EpisodeFeedCell) {
                    feedCell.feedItem?.logItemExtra?.also {
                        map.putAll(it)
                    }
                    (feedCell.feedItem as? VideoFeedItem)?.also {
                        map["voice_type"] = if (it.videoType == 2) "change" else "normal"
                    }
                    if (map["item_id"] == null) {
                        // feedItem may be null here. In that case item_id and origin_item_id
                        // become 0L rather than staying absent.
                        feedCell.feedItem?.itemId.also {
                            map["item_id"] = it ?: 0L
                            map["origin_item_id"] = it ?: 0L
                        }
                    }
                    FeedCellUtils.getDiggStyle(feedCell).takeIf { !it.isNullOrEmpty() }?.also {
                        map["item_digg_icon"] = it
                    }

                    parseId(map["comment_id"]).takeIf { it > 0 }?.also { commentId ->
                        feedCell.feedItem?.comments?.forEach {
                            if (it.commentId == commentId) {
                                it.logExtraMap?.also { extraMap ->
                                    map.putAll(extraMap)
                                }
                                FeedCellUtils.getDiggStyle(it).takeIf { !it.isNullOrEmpty() }?.also {
                                    map["comment_digg_icon"] = it
                                }
                                it.hasEmoji?.also {
                                    map["is_expression_comment"] = if (it) 1 else 0
                                }
                            }
                        }
                    }

                    map["is_expression_item"] = if (FeedCellUtils.hasEmoji(feedCell)) 1 else 0
                } else if (feedCell is AlbumFeedCell) {
                    // Album cells contribute only their extras map and no derived fields.
                    feedCell.albumInfo.mLogExtraMap?.also {
                        map.putAll(it)
                    }
                } else if (feedCell is CommentFeedCell) {
                    feedCell.comment.logExtraMap?.also {
                        map.putAll(it)
                    }
                    // Comment cells always overwrite comment_id, item_id and origin_item_id,
                    // whatever earlier steps put there.
                    map["comment_id"] = feedCell.comment.commentId

                    // In the alias case, item_id takes aliasItemId while origin_item_id keeps the
                    // real itemId. cellType 12 can only arrive from the first lookup in
                    // fillParams, because the later lookups pass 1, 8 or 9.
                    if (cellType == 12 ||
                        (cellType == 8 && FeedCellUtils.isAliasCell(feedCell))) {
                        // 伪装文章的评论
                        map["item_id"] = feedCell.comment.aliasItemId
                        map["origin_item_id"] = feedCell.comment.itemId
                    } else {
                        map["item_id"] = feedCell.comment.itemId
                        map["origin_item_id"] = feedCell.comment.itemId
                    }

                    map["comment_level"] = toLevelName(feedCell.comment.commentStatus)
                    FeedCellUtils.getDiggStyle(feedCell).takeIf { !it.isNullOrEmpty() }?.also {
                        map["comment_digg_icon"] = it
                    }

                    // Replies are matched by the map's reply_id, in the same way as comments under
                    // an item. Each matching reply merges its extras, emoji flag and digg icon.
                    parseId(map["reply_id"]).takeIf { it > 0 }?.also { replyId ->
                        feedCell.comment.replies?.forEach {
                            if (it.replyId == replyId) {
                                it.logExtraMap?.also { replyExtraMap ->
                                    map.putAll(replyExtraMap)
                                }
                                it.hasEmoji?.also {
                                    map["is_expression_reply"] = if (it) 1 else 0
                                }
                                FeedCellUtils.getDiggStyle(it).takeIf { !it.isNullOrEmpty() }?.also {
                                    map["reply_digg_icon"] = it
                                }
                            }
                        }
                    }

                    // Here the flag comes from the comment cell itself. It overwrites any
                    // is_expression_comment set by an earlier item lookup.
                    map["is_expression_comment"] = if (FeedCellUtils.hasEmoji(feedCell)) 1 else 0
                    FeedCellUtils.getClubIdStr(feedCell).also {
                        map["club_id"] = it
                    }
                } else if (feedCell is ReplyFeedCell) {
                    feedCell.reply.logExtraMap?.also {
                        map.putAll(it)
                    }
                    // Reply cells overwrite reply_id and comment_id, but set item_id only when it
                    // is still absent.
                    map["reply_id"] = feedCell.reply.replyId
                    map["comment_id"] = feedCell.reply.commentId
                    if (map["item_id"] == null) {
                        map["item_id"] = feedCell.reply.itemId
                        map["origin_item_id"] = feedCell.reply.itemId
                    }
                    map["comment_level"] = toLevelName(feedCell.reply.commentStatus)
                    map["is_expression_reply"] = if (FeedCellUtils.hasEmoji(feedCell)) 1 else 0
                    FeedCellUtils.getDiggStyle(feedCell).takeIf { !it.isNullOrEmpty() }?.also {
                        map["reply_digg_icon"] = it
                    }
                    FeedCellUtils.getClubIdStr(feedCell).also {
                        map["club_id"] = it
                    }
                }
            }
        } catch (e: ConcurrentModificationException) {
        }
    }

    /**
     * Converts an id to a Long, with -1 meaning unusable. For example, "123" gives 123; "", "12a"
     * or 0L give -1. An Int such as 5 also gives -1, because only String and Long are handled. A
     * String such as "-5" passes through as -5, which every caller then rejects with its > 0
     * check.
     */
    private fun parseId(id: Any?): Long {
        return when (id) {
            is String -> {
                (id.takeIf { !TextUtils.isEmpty(id) }?.let {
                    try {
                        id.toLong()
                    } catch (e: NumberFormatException) {
                        null
                    }
                })
            }
            is Long -> {
                if (id > 0) {
                    id
                } else {
                    null
                }
            }
            else -> null
        } ?: -1
    }

    /**
     * A commentStatus of 5 maps to "god". Every other value, including unknown ones, maps to
     * "normal".
     */
    private fun toLevelName(commentStatus: Int): String {
        return if (commentStatus == 5) "god" else "normal"
    }
}
