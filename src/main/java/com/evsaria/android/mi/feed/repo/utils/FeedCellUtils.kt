/*
 * Reads fields and flags out of feed cells of many kinds through one set of stateless helpers, so
 * callers need not branch on the cell class themselves. Most helpers take a nullable AbsFeedCell
 * and test its runtime type in a when block (item, episode, comment, reply, ad, live, album and
 * others). They then read from that cell's item, comment, reply or ad extra data, and fall back to
 * a fixed default such as 0, -1, 10, an empty string, false or null for null input or an unhandled
 * type. A few lookups (getRootCellType, getWardInfo, getComment, getFeedItem, getVideoFeedItem,
 * getVideoModel) are reused by the later predicates and counters. No helper writes into a cell it
 * is given; only createCommentCell and getVideoUrlModel build new objects.
 */
package com.evsaria.android.mi.feed.repo.utils

import android.text.TextUtils

import com.bytedance.common.utility.collection.CollectionUtils
import com.evsaria.android.base.model.HashTag
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.MetaSchema
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.WardInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CollectionAlbumCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.FollowUserCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemPromotionInfo
import com.evsaria.android.mi.feed.repo.bean.cell.LinkFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.LinkModel
import com.evsaria.android.mi.feed.repo.bean.cell.LiveFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.LiveSaasFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.NoteFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Reply
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.bean.extra.DisplayTag
import com.evsaria.android.mi.feed.repo.bean.metadata.ClubInfo
import com.evsaria.android.mi.feed.repo.bean.metadata.GameCardInfo
import com.evsaria.android.mi.feed.repo.bean.option.ActivityModel
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.superb.dockerbase.dockerData.IDockerData

import kotlin.jvm.JvmStatic

class FeedCellUtils {
    /**
     * Kotlin callers can use FeedCellUtils.getX directly or go through helper, which returns this
     * same companion object.
     */
    companion object FeedCellInfo {
        // Callers reach these helpers as `FeedCellUtils.helper`.
        @JvmStatic
        val helper: FeedCellInfo get() = this

        /** The key of a cell's digg animation resources: its root cell's id. */
        @JvmStatic
        fun getAnimationKey(absFeedCell: AbsFeedCell?): String = getRootCellId(absFeedCell).toString()

        /***
         * 获取最上游cell id
         */
        @JvmStatic
        fun getRootCellId(absFeedCell: AbsFeedCell?): Long {
            // Item, ad and episode cells answer with their own cellId, and so does a comment cell
            // whose cellType is 12. Other comment cells and all reply cells read rootCellId from
            // the comment or reply they wrap. Any other type or null gives 0: a CommentFeedCell
            // with cellType 8 and comment.rootCellId 55 yields 55.
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.cellId
                is CommentFeedCell -> if (absFeedCell.cellType == 12) {
                    absFeedCell.cellId
                } else {
                    absFeedCell.comment.rootCellId
                }
                is ReplyFeedCell -> absFeedCell.reply.rootCellId
                is AdFeedCell -> absFeedCell.cellId
                is EpisodeFeedCell -> absFeedCell.cellId
                else -> 0
            }
        }

        /***
         * 获取最上游cell type
         */
        @JvmStatic
        fun getRootCellType(absFeedCell: AbsFeedCell?): Int {
            // Returns the type that goes with getRootCellId for the same cell: ad cells always
            // give 2, episode cells 17, item cells their own cellType. A comment cell with
            // cellType 12 keeps 12, while other comments and replies read rootCellType from their
            // comment or reply. Anything else gives 0.
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.cellType
                is CommentFeedCell -> if (absFeedCell.cellType == 12) {
                    12
                } else {
                    absFeedCell.comment.rootCellType
                }
                is ReplyFeedCell -> absFeedCell.reply.rootCellType
                is AdFeedCell -> 2
                is EpisodeFeedCell -> 17
                else -> 0
            }
        }

        /**
         * Only item, comment and episode cells carry ward info here. Reply cells, other types and
         * items without a feedItem give null, which makes isWardByMe false and getWardTargetId 0
         * for them.
         */
        @JvmStatic
        fun getWardInfo(absFeedCell: AbsFeedCell?): WardInfo? {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem?.wardInfo
                is CommentFeedCell -> absFeedCell.comment.wardInfo
                is EpisodeFeedCell -> absFeedCell.feedItem?.wardInfo
                else -> null
            }
        }

        /**
         * Item and episode cells report the wardCommentId of their ward info, whereas comment
         * cells report wardReplyId. Missing ward info or any other cell type gives 0.
         */
        @JvmStatic
        fun getWardTargetId(absFeedCell: AbsFeedCell?): Long {
            return when (absFeedCell) {
                is ItemFeedCell -> getWardInfo(absFeedCell)?.wardCommentId ?: 0L
                is CommentFeedCell -> getWardInfo(absFeedCell)?.wardReplyId ?: 0L
                is EpisodeFeedCell -> getWardInfo(absFeedCell)?.wardCommentId ?: 0L
                else -> 0L
            }
        }

        /** The digg (like) type the server last reported for the cell's item, before local changes; 0 without an item. */
        @JvmStatic
        fun getOriginDiggType(absFeedCell: AbsFeedCell?): Int {
            // getFeedItem is null for everything but item and episode cells, so comments, replies
            // and ads always answer 0 here.
            return getFeedItem(absFeedCell)?.itemRelation?.originServerDiggType ?: 0
        }

        /** The bury type the server last reported for the cell's item, before local changes; 0 without an item. */
        @JvmStatic
        fun getOriginDissType(absFeedCell: AbsFeedCell?): Int {
            return getFeedItem(absFeedCell)?.itemRelation?.originServerDissType ?: 0
        }

        /**
         * False whenever getWardInfo finds nothing, including reply cells and null input.
         */
        @JvmStatic
        fun isWardByMe(absFeedCell: AbsFeedCell?): Boolean {
            return getWardInfo(absFeedCell)?.isWardByMe ?: false
        }

        /** Whether the cell carries a video to play or save. */
        @JvmStatic
        fun hasVideoContent(absFeedCell: AbsFeedCell?): Boolean = getVideoModel(absFeedCell) != null

        fun isVideoLike(absFeedCell: AbsFeedCell?): Boolean {
            return when (absFeedCell) {
                is ItemFeedCell -> true
                is EpisodeFeedCell -> true
                is CommentFeedCell -> {
                    val cellType = getRootCellType(absFeedCell)
                    cellType == 1 || cellType == 23 || cellType == 17
                }
                else -> false
            }
        }

        /**
         * A reply cell returns its reply through the Comment return type, so Reply must be a
         * Comment subtype. This is why comment helpers built on this one also work for replies.
         */
        @JvmStatic
        fun getComment(absFeedCell: AbsFeedCell?): Comment? {
            return when (absFeedCell) {
                is CommentFeedCell -> absFeedCell.comment
                is ReplyFeedCell -> absFeedCell.reply
                else -> null
            }
        }

        /**
         * 获取话题id
         */
        fun getHashTagId(absFeedCell: AbsFeedCell?): Long {
            // Gives -1 both when no hashtag is found and when reading its id throws; getHashTag
            // already turns its own exceptions into null.
            return try {
                getHashTag(absFeedCell)?.id ?: -1
            } catch (ex: Exception) {
                -1
            }
        }

        /**
         * 获取话题
         */
        fun getHashTag(absFeedCell: AbsFeedCell?): HashTag? {
            // Looks only at the first entry of hashTagSchema; getOrNull makes an empty list give
            // null instead of throwing. Any exception raised during the lookup also ends as null.
            return try {
                when (absFeedCell) {
                    is ItemFeedCell -> absFeedCell.feedItem?.hashTagSchema?.getOrNull(0)?.hashTag
                    is EpisodeFeedCell -> absFeedCell.feedItem?.hashTagSchema?.getOrNull(0)?.hashTag
                    else -> null
                }
            } catch (ex: Exception) {
                null
            }
        }

        /**
         * 获取视频项
         */
        @JvmStatic
        fun getVideoFeedItem(absFeedCell: AbsFeedCell?): VideoFeedItem? {
            // The safe cast gives null when the cell's item is of another kind, such as a note or
            // link item, so callers can use a non-null result as proof of a video item.
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem as? VideoFeedItem
                is EpisodeFeedCell -> absFeedCell.feedItem as? VideoFeedItem
                else -> null
            }
        }

        /**
         * Only item and episode cells have a feed item here. The origin digg/diss helpers,
         * getAttachedInfo and isPromotionEnabled all depend on this, so they treat every other
         * cell as having no item.
         */
        @JvmStatic
        fun getFeedItem(absFeedCell: AbsFeedCell?): AbsFeedItem? {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem
                is EpisodeFeedCell -> absFeedCell.feedItem
                else -> null
            }
        }

        /**
         * For a reply cell this is the commentId field of the reply object, not its replyId. Any
         * non-comment cell gives 0.
         */
        @JvmStatic
        fun getCommentId(absFeedCell: AbsFeedCell?): Long {
            return when (absFeedCell) {
                is CommentFeedCell -> absFeedCell.comment.commentId
                is ReplyFeedCell -> absFeedCell.reply.commentId
                else -> 0
            }
        }

        /**
         * Only reply cells have a reply id; comment cells and everything else give 0.
         */
        fun getReplyId(absFeedCell: AbsFeedCell?): Long {
            return when (absFeedCell) {
                is ReplyFeedCell -> absFeedCell.reply.replyId
                else -> 0
            }
        }

        /**
         * Works for comments and replies through getComment; any other cell or null gives -1
         * rather than 0.
         */
        fun getIdentityId(absFeedCell: AbsFeedCell?): Long {
            return getComment(absFeedCell)?.identityId ?: -1
        }


        /**
         * Maps commentStatus to a label for comment and reply cells: 5 gives "god" and any other
         * status gives "normal". Non-comment cells and null give an empty string, so a reply with
         * status 5 yields "god" while an item cell yields "".
         */
        fun getCommentStatusLabel(absFeedCell: AbsFeedCell?): String {
            return when {
                absFeedCell is CommentFeedCell -> {
                    when (absFeedCell.comment.commentStatus) {
                        5 -> {
                            "god"
                        }
                        else -> {
                            "normal"
                        }
                    }
                }
                absFeedCell is ReplyFeedCell -> {
                    when (absFeedCell.reply.commentStatus) {
                        5 -> {
                            "god"
                        }
                        else -> {
                            "normal"
                        }
                    }
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Checks the same commentStatus value 5 that isGodComment and the "god" label use, so
         * these three agree for every cell. Null or non-comment cells give false.
         */
        fun isCommentHidden(absFeedCell: AbsFeedCell?): Boolean {
            val comment = getComment(absFeedCell)
            return comment != null && comment.commentStatus == 5
        }

        /**
         * Plain type test; the comment-only helpers above return their defaults exactly when this
         * is false.
         */
        @JvmStatic
        fun isCommentOrReply(absFeedCell: AbsFeedCell?): Boolean {
            return (absFeedCell is CommentFeedCell || absFeedCell is ReplyFeedCell)
        }

        /**
         * Takes a non-null cell. Items and episodes are available at status 0, comments and
         * replies at commentStatus 1. An episode with no feedItem compares null with 0 and is
         * therefore unavailable. Any other cell type is always available.
         */
        fun isAvailable(absFeedCell: AbsFeedCell): Boolean {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem.status == 0
                is CommentFeedCell -> absFeedCell.comment.commentStatus == 1
                is ReplyFeedCell -> absFeedCell.reply.commentStatus == 1
                is EpisodeFeedCell -> absFeedCell.feedItem?.status == 0
                else -> true
            }
        }

        /**
         * Items and episodes are blocked at status 4, comments and replies at commentStatus 7. An
         * episode without an item and any other type are not blocked.
         */
        @JvmStatic
        fun isBlocked(feedCell: AbsFeedCell): Boolean {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem?.status == 4
                is CommentFeedCell -> feedCell.comment.commentStatus == 7
                is ReplyFeedCell -> feedCell.reply.commentStatus == 7
                is EpisodeFeedCell -> feedCell.feedItem?.status == 4
                else -> false
            }
        }

        /**
         * Falls back to an empty string for items without a feedItem and for other cell types;
         * comment and reply toasts are returned as stored.
         */
        @JvmStatic
        fun getFrozenToast(feedCell: AbsFeedCell): String {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem?.frozenToast ?: ""
                is EpisodeFeedCell -> feedCell.feedItem?.frozenToast ?: ""
                is CommentFeedCell -> feedCell.comment.frozenToast
                is ReplyFeedCell -> feedCell.reply.frozenToast
                else -> ""
            }
        }

        /**
         * Only item and episode cells have an item type; a missing episode item or any other cell
         * gives 0.
         */
        fun getItemType(feedCell: AbsFeedCell?): Int {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.itemType
                is EpisodeFeedCell -> feedCell.feedItem?.itemType ?: 0
                else -> 0
            }
        }

        /**
         * Read by hasRichContent (value 3) and hasSingleMedia (values 1 and 2). Non-comment cells
         * give 0, which matches neither.
         */
        fun getCommentContentType(absFeedCell: AbsFeedCell?): Int {
            return when (absFeedCell) {
                is CommentFeedCell -> absFeedCell.comment.commentContentType
                is ReplyFeedCell -> absFeedCell.reply.commentContentType
                else -> 0
            }
        }

        /**
         * Null when data is null or when its cell data is not an AbsFeedCell.
         */
        @JvmStatic
        fun getCellFromData(data: IDockerData<*>?): AbsFeedCell? {
            return data?.getCellData() as? AbsFeedCell
        }

        /**
         * Covers six cell kinds: item and episode authors, comment and reply users, a follow
         * cell's user and a live cell's liveUser. Ads and other cells give null.
         */
        @JvmStatic
        fun getAuthorInfo(absFeedCell: AbsFeedCell?): UserInfo? {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem?.author
                is CommentFeedCell -> absFeedCell.comment.userInfo
                is ReplyFeedCell -> absFeedCell.reply.userInfo
                is EpisodeFeedCell -> absFeedCell.feedItem?.author
                is FollowUserCell -> absFeedCell.userInfo
                is LiveFeedCell -> absFeedCell.liveModel?.liveUser
                else -> null
            }
        }

        /**
         * Empty string when getAuthorInfo finds no user or the user has no name.
         */
        @JvmStatic
        fun getAuthorName(absFeedCell: AbsFeedCell?): String {
            return getAuthorInfo(absFeedCell)?.name ?: ""
        }

        /**
         * Walks the author's decoration categories in list order until one with category 2 has a
         * non-null decorationInfos list. It returns the decorationType of that list's last entry
         * as a string. If that list is empty the result is "" without looking at later categories.
         * Example: categories [1, 2 with types 3 then 5] give "5".
         */
        fun getDecorationType(absFeedCell: AbsFeedCell?): String {
            val userInfo = getAuthorInfo(absFeedCell)
            userInfo?.decorationList?.let {
                for (cat in it) {
                    if (cat.category == 2) {//用户装饰
                        cat.decorationInfos?.let {
                            return it.lastOrNull()?.decorationType?.toString() ?: ""
                        }
                    }
                }
            }
            return ""
        }

        /**
         * 有视频内容
         */
        @JvmStatic
        fun hasRichContent(absFeedCell: AbsFeedCell?): Boolean {
            // Episode cells are always rich, and item cells only when their item is a
            // VideoFeedItem. Comments and replies count at commentContentType 3. Everything else
            // is false.
            return when (absFeedCell) {
                is EpisodeFeedCell -> true
                is CommentFeedCell, is ReplyFeedCell -> getComment(absFeedCell)?.let {
                    it.commentContentType == 3
                }
                    ?: false
                is ItemFeedCell -> getVideoFeedItem(absFeedCell) != null
                else -> false
            }
        }

        /**
         * 是否有单媒体内容(单图（视频）)
         */
        @JvmStatic
        fun hasSingleMedia(absFeedCell: AbsFeedCell?): Boolean {
            // Item cells count at itemType 1, comments and replies at commentContentType 1 or 2.
            // Episodes and all other cells are false.
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem.itemType == 1
                is CommentFeedCell, is ReplyFeedCell -> getComment(absFeedCell)?.let {
                    it.commentContentType == 1 || it.commentContentType == 2
                }
                    ?: false
                else -> false
            }
        }

        /**
         * Reads the favourite flag from the item relation, the comment or the album info. Reply
         * cells, ad cells and others are never favourited here.
         */
        fun isFavorited(absFeedCell: AbsFeedCell?): Boolean {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem.itemRelation.isFavorite
                is CommentFeedCell -> absFeedCell.comment.hasFavorite
                is EpisodeFeedCell -> absFeedCell.feedItem?.itemRelation?.isFavorite ?: false
                is AlbumFeedCell -> absFeedCell.albumInfo.isFavorite
                else -> false
            }
        }

        /**
         * 获取视频model
         */
        @JvmStatic
        fun getVideoModel(absFeedCell: AbsFeedCell?): VideoModel? {
            // Items and episodes only yield a model when their item is a video (via
            // getVideoFeedItem). Comments and replies hand back their own videoDownloadInfo, so a
            // comment can carry a video without any feed item.
            return when (absFeedCell) {
                is ItemFeedCell -> {
                    getVideoFeedItem(absFeedCell)?.videoDownload
                }
                is CommentFeedCell -> {
                    absFeedCell.comment.videoDownloadInfo
                }
                is ReplyFeedCell -> {
                    absFeedCell.reply.videoDownloadInfo
                }
                is EpisodeFeedCell -> {
                    getVideoFeedItem(absFeedCell)?.videoDownload
                }
                else -> null
            }
        }

        /**
         * Builds a fresh VideoModel from the item's godVideoDownloadUrls. Its uri is the item's
         * videoId, and each URL string is wrapped in its own VideoUrl in the same order. Two URLs
         * for videoId "v" give uri "v" with a urlList of two entries. Non-video cells or a null
         * list give null.
         */
        @JvmStatic
        fun getVideoUrlModel(absFeedCell: AbsFeedCell?): VideoModel? {
            val item = when (absFeedCell) {
                is ItemFeedCell -> getVideoFeedItem(absFeedCell)
                is EpisodeFeedCell -> getVideoFeedItem(absFeedCell)
                else -> null
            }
            item?.godVideoDownloadUrls?.let {
                // An empty URL list gives null rather than a model with no URLs.
                if (it.isEmpty()) {
                    return null
                }
                val urlList = mutableListOf<VideoModel.VideoUrl>()
                item.godVideoDownloadUrls?.forEach {
                    val videoUrl = VideoModel.VideoUrl()
                    videoUrl.url = it
                    urlList.add(videoUrl)
                }
                val videoModel = VideoModel()
                videoModel.uri = item.videoId
                videoModel.urlList = urlList
                return videoModel
            }
            return null
        }

        /**
         * Album and episode cells read their album cover. Every other cell falls back to a video
         * item's cover, which only an item cell can supply, since episodes never reach this
         * branch.
         */
        @JvmStatic
        fun getAlbumCover(absFeedCell: AbsFeedCell?): ImageModel? {
            return when (absFeedCell) {
                is AlbumFeedCell -> absFeedCell.albumInfo.cover
                is EpisodeFeedCell -> absFeedCell.feedItem?.albumIntro?.coverImage
                else -> getVideoFeedItem(absFeedCell)?.coverImage
            }
        }

        /**
         * Only item cells have a cover here. A video item gives its coverImage, and a note item
         * gives the first image of a non-empty multiImage. Any other item kind, an empty or null
         * image list, or a non-item cell gives null.
         */
        @JvmStatic
        fun getCoverImage(absFeedCell: AbsFeedCell?): ImageModel? {
            return when (absFeedCell) {
                is ItemFeedCell -> {
                    when(absFeedCell.feedItem) {
                        is VideoFeedItem->{
                            (absFeedCell.feedItem as? VideoFeedItem)?.coverImage
                        }
                        is NoteFeedItem ->{
                            (absFeedCell.feedItem as? NoteFeedItem)?.multiImage?.takeIf { it.isNotEmpty() }?.get(0)
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Null for any cell whose item is not a video, so callers must treat null as "no duration"
         * rather than zero.
         */
        @JvmStatic
        fun getVideoDuration(absFeedCell: AbsFeedCell?): Double? {
            return getVideoFeedItem(absFeedCell)?.duration
        }

        /**
         * Comments and replies read the shareMode field; ad and other cells have no share model
         * here.
         */
        @JvmStatic
        fun getShareModel(absFeedCell: AbsFeedCell?): ShareModel? {
            return when {
                absFeedCell is ItemFeedCell -> absFeedCell.feedItem.share
                absFeedCell is EpisodeFeedCell -> absFeedCell.feedItem?.share
                absFeedCell is CommentFeedCell -> absFeedCell.comment.shareMode
                absFeedCell is ReplyFeedCell -> absFeedCell.reply.shareMode
                else -> null
            }
        }

        /**
         * Trims surrounding whitespace; a null text or an unhandled cell type gives an empty
         * string, never null.
         */
        @JvmStatic
        fun getTextContent(absFeedCell: AbsFeedCell?): String {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem?.text?.trim() ?: ""
                is CommentFeedCell -> absFeedCell.comment.text?.trim() ?: ""
                is ReplyFeedCell -> absFeedCell.reply.text?.trim() ?: ""
                is EpisodeFeedCell -> absFeedCell.feedItem?.text?.trim() ?: ""
                is LiveFeedCell -> absFeedCell.liveModel?.text?.trim() ?: ""
                else -> ""
            }
        }

        /**
         * Only item cells have a title here; episodes and all others give "".
         */
        fun getTitle(absFeedCell: AbsFeedCell?): String {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem?.title?.trim() ?: ""
                else -> ""
            }
        }

        /**
         * Items and episodes call the item's hasEmoji() method, while comments and replies read a
         * nullable hasEmoji property, with null treated as false.
         */
        fun hasEmoji(absFeedCell: AbsFeedCell?): Boolean {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem?.hasEmoji() ?: false
                is CommentFeedCell -> absFeedCell.comment.hasEmoji ?: false
                is ReplyFeedCell -> absFeedCell.reply.hasEmoji ?: false
                is EpisodeFeedCell -> absFeedCell.feedItem?.hasEmoji() ?: false
                else -> false
            }
        }

        /**
         * Returns the stored list itself for item, comment, reply and episode cells, and null for
         * others.
         */
        fun getTextSchema(feedCell: AbsFeedCell?): ArrayList<MetaSchema>? {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.textSchema
                is CommentFeedCell -> feedCell.comment.textSchema
                is ReplyFeedCell -> feedCell.reply.textSchema
                is EpisodeFeedCell -> feedCell.feedItem?.textSchema
                else -> null
            }
        }

        /**
         * Non-null only for an item cell whose item is a LinkFeedItem; any other cell makes the
         * cast give null.
         */
        fun getLinkModel(absFeedCell: AbsFeedCell?): LinkModel? {
            return (absFeedCell as? ItemFeedCell)?.feedItem.let {
                (it as? LinkFeedItem)?.link
            }
        }

        /**
         * Notes (on items or episodes) supply multiImage and comments and replies their images;
         * non-note items and other cells give null.
         */
        fun getMultiImage(absFeedCell: AbsFeedCell?): List<ImageModel>? {
            return when (absFeedCell) {
                is ItemFeedCell -> (absFeedCell.feedItem as? NoteFeedItem)?.multiImage
                is EpisodeFeedCell -> (absFeedCell.feedItem as? NoteFeedItem)?.multiImage
                is CommentFeedCell -> absFeedCell.comment.images
                is ReplyFeedCell -> absFeedCell.reply.images
                else -> null
            }
        }

        /**
         * Parallel to getMultiImage but reads the thumb lists: multiThumb for notes, thumbsImages
         * for comments and replies.
         */
        fun getMultiThumb(absFeedCell: AbsFeedCell?): List<ImageModel>? {
            return when (absFeedCell) {
                is ItemFeedCell -> (absFeedCell.feedItem as? NoteFeedItem)?.multiThumb
                is EpisodeFeedCell -> (absFeedCell.feedItem as? NoteFeedItem)?.multiThumb
                is CommentFeedCell -> absFeedCell.comment.thumbsImages
                is ReplyFeedCell -> absFeedCell.reply.thumbsImages
                else -> null
            }

        }

        /**
         * The meaning shifts with the cell: items and episodes give their comments, comment and
         * reply cells their replies, ad cells the comments in the ad's extra data. Other cells
         * give null.
         */
        fun getComments(absFeedCell: AbsFeedCell?): List<Comment>? {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem?.comments
                is CommentFeedCell -> absFeedCell.comment.replies
                is ReplyFeedCell -> absFeedCell.reply.replies
                is AdFeedCell -> absFeedCell.adInfo?.extraData?.comments
                is EpisodeFeedCell -> absFeedCell.feedItem?.comments
                else -> null
            }
        }

        /**
         * Keeps only comments with commentStatus 5 and appends each id followed by a comma. Ids 7
         * and 9 with status 5 give "7,9,", and a null list or no match gives "".
         */
        @JvmStatic
        fun joinCommentIds(list: List<Comment>?): String {
            var commentIds = ""
            list?.forEach {
                if (it.commentStatus == 5) {
                    commentIds += "${it.commentId},"
                }
            }
            return commentIds
        }

        /**
         * Items and episodes read the item relation, comments and replies their own flag, ad and
         * live-saas cells the ad extra data. Any missing part or other type is not liked.
         */
        fun isLiked(feedCell: AbsFeedCell?): Boolean {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.itemRelation.isLike
                is CommentFeedCell -> feedCell.comment.hasLiked
                is ReplyFeedCell -> feedCell.reply.hasLiked
                is AdFeedCell -> feedCell.adInfo?.extraData?.isLiked ?: false
                is LiveSaasFeedCell -> feedCell.adInfo?.extraData?.isLiked ?: false
                is EpisodeFeedCell -> feedCell.feedItem?.itemRelation?.isLike ?: false
                else -> false
            }
        }

        /**
         * Same sources as isLiked but with the diss flags; any missing part or unhandled type
         * gives false.
         */
        fun isDiss(feedCell: AbsFeedCell?): Boolean {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.itemRelation.isDiss
                is AdFeedCell -> feedCell.adInfo?.extraData?.isDisliked ?: false
                is LiveSaasFeedCell -> feedCell.adInfo?.extraData?.isDisliked ?: false
                is EpisodeFeedCell -> feedCell.feedItem?.itemRelation?.isDiss ?: false
                is CommentFeedCell -> feedCell.comment.hasDiss
                is ReplyFeedCell -> feedCell.reply.hasDiss
                else -> false
            }
        }

        /**
         * Returns 0 when an ad's extra data or an episode's item is missing, and for unhandled
         * types.
         */
        fun getLikeCount(feedCell: AbsFeedCell?): Long {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.stats.likeCount
                is CommentFeedCell -> feedCell.comment.likeCount
                is ReplyFeedCell -> feedCell.reply.likeCount
                is AdFeedCell -> feedCell.adInfo?.extraData?.likeCount ?: 0
                is LiveSaasFeedCell -> feedCell.adInfo?.extraData?.likeCount ?: 0
                is EpisodeFeedCell -> feedCell.feedItem?.stats?.likeCount ?: 0
                else -> 0
            }
        }

        /**
         * Unlike getLikeCount, missing data and unhandled types give -1, not 0. A comment cell
         * with withRepost set also gives -1, otherwise its buryCount. Replies always give their
         * buryCount.
         */
        fun getDissCount(feedCell: AbsFeedCell?): Long {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.stats.dissCount
                is AdFeedCell -> feedCell.adInfo?.extraData?.dissCount ?: -1
                is LiveSaasFeedCell -> feedCell.adInfo?.extraData?.dissCount ?: -1
                is EpisodeFeedCell -> feedCell.feedItem?.stats?.dissCount ?: -1
                is CommentFeedCell -> feedCell.comment.let {
                    if (it.withRepost) {
                        -1
                    } else {
                        it.buryCount
                    }
                }
                is ReplyFeedCell -> feedCell.reply.buryCount
                else -> -1
            }
        }

        fun getDiggType(absFeedCell: AbsFeedCell?): Int {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem.itemRelation.diggType
                is EpisodeFeedCell -> absFeedCell.feedItem?.itemRelation?.diggType ?: 0
                else -> 10
            }
        }

        fun getDissType(absFeedCell: AbsFeedCell?): Int {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem.itemRelation.dissType
                is EpisodeFeedCell -> absFeedCell.feedItem?.itemRelation?.dissType ?: 0
                else -> 10
            }
        }

        /**
         * Returns the diss count for one diss type, falling back to getDissCount. Example: type -1
         * on an item whose dissType is 4, with a dissTypeList entry (4, 12), gives 12. Type 10, a
         * type missing from the list, or a non-item cell give the total from getDissCount.
         */
        fun getDissCountByType(absFeedCell: AbsFeedCell?, type: Int): Long {
            val feedItem = when {
                absFeedCell is ItemFeedCell -> absFeedCell.feedItem
                absFeedCell is EpisodeFeedCell -> absFeedCell.feedItem
                else -> null
            } ?: return getDissCount(absFeedCell)
            // -1 stands for the item's own diss type
            var dissType = type
            // -1 stands for the item's own diss type, so the caller need not look it up first.
            if (dissType == -1) {
                dissType = feedItem.itemRelation.dissType
            }
            // type 10 is answered with the total diss count
            if (dissType == 10) {
                return getDissCount(absFeedCell)
            }

            // An empty or null dissTypeList is skipped and falls through to the total; the first
            // entry with a matching type wins.
            feedItem.stats.dissTypeList?.takeIf { it.isNotEmpty() }?.forEach {
                if (it.dissType == dissType) {
                    return it.dissCount
                }
            }
            return getDissCount(absFeedCell)
        }

        /**
         * Reads the same field as getOriginDiggType but defaults to 10 instead of 0 for cells
         * without an item. Callers must pick the variant whose default they expect.
         */
        fun getOriginServerDiggType(absFeedCell: AbsFeedCell?): Int {
            return when {
                absFeedCell is ItemFeedCell || absFeedCell is EpisodeFeedCell -> {
                    (when {
                        absFeedCell is ItemFeedCell -> absFeedCell.feedItem
                        absFeedCell is EpisodeFeedCell -> absFeedCell.feedItem
                        else -> null
                    })?.let { it.itemRelation.originServerDiggType } ?: 10
                }
                else -> 10
            }
        }

        /**
         * Same as getOriginServerDiggType for the diss side: the item's originServerDissType, or
         * 10 when there is no item.
         */
        fun getOriginServerDissType(absFeedCell: AbsFeedCell?): Int {
            return when {
                absFeedCell is ItemFeedCell || absFeedCell is EpisodeFeedCell -> {
                    (when {
                        absFeedCell is ItemFeedCell -> absFeedCell.feedItem
                        absFeedCell is EpisodeFeedCell -> absFeedCell.feedItem
                        else -> null
                    })?.let { it.itemRelation.originServerDissType } ?: 10
                }
                else -> 10
            }
        }

        /**
         * Only ad cells report a view count; every other cell gives 0.
         */
        fun getViewCount(absFeedCell: AbsFeedCell?): Long {
            return when (absFeedCell) {
                is AdFeedCell -> absFeedCell.adInfo?.extraData?.viewCount ?: 0
                else -> 0
            }
        }

        /**
         * Accepts any object, cells or bare items and comments. Branches are tried in order and
         * the first matching type decides; a match with no interactEgg or diggStyle ends as "".
         */
        fun getDiggStyle(any: Any?): String {
            return when {
                any is ItemFeedCell -> any.feedItem.interactEgg?.diggStyle
                any is CommentFeedCell -> any.comment.interactEgg?.diggStyle
                any is ReplyFeedCell -> any.reply.interactEgg?.diggStyle
                any is AbsFeedItem -> any.interactEgg?.diggStyle
                any is Comment -> any.interactEgg?.diggStyle
                any is Reply -> any.interactEgg?.diggStyle
                any is EpisodeFeedCell -> any.feedItem?.interactEgg?.diggStyle
                else -> null
            } ?: ""
        }

        /**
         * A comment cell counts its replies; reply cells, like other unhandled types, give 0.
         */
        fun getCommentCount(feedCell: AbsFeedCell?): Long {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.stats.commentCount
                is CommentFeedCell -> feedCell.comment.replyCount
                is AdFeedCell -> feedCell.adInfo?.extraData?.commentCount ?: 0
                is EpisodeFeedCell -> feedCell.feedItem?.stats?.commentCount ?: 0
                else -> 0
            }
        }

        /**
         * Accepts cells or bare Comment objects; a missing count or any other type gives 0.
         */
        @JvmStatic
        fun getCoinCount(o: Any?): Long {
            return when {
                o is ItemFeedCell -> o.feedItem?.stats?.coinCount ?: 0
                o is CommentFeedCell -> o.comment?.coinCount ?: 0
                o is Comment -> o.coinCount ?: 0
                o is ReplyFeedCell -> o.reply?.coinCount ?: 0
                else -> 0
            }
        }

        /**
         * 是否有缩略图
         */
        fun hasThumbImages(absFeedCell: AbsFeedCell?): Boolean {
            // Items and episodes test a note item's multiThumb, so non-note items are false.
            // Comments and replies test their images list.
            return when (absFeedCell) {
                is ItemFeedCell -> {
                    !CollectionUtils.isEmpty((absFeedCell.feedItem as? NoteFeedItem)?.multiThumb)
                }
                is CommentFeedCell -> {
                    !CollectionUtils.isEmpty(absFeedCell.comment.images)
                }
                is ReplyFeedCell -> {
                    !CollectionUtils.isEmpty(absFeedCell.reply.images)
                }
                is EpisodeFeedCell -> {
                    !CollectionUtils.isEmpty((absFeedCell.feedItem as? NoteFeedItem)?.multiThumb)
                }
                else -> false
            }
        }

        /**
         * 获取用户展示标签
         */
        fun getAuthorDisplayTags(feedCell: AbsFeedCell?): ArrayList<DisplayTag>? {
            // Returns the item's authorDisplayTagList or the comment's authorDisplayTags; other
            // cells give null.
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.authorDisplayTagList
                is CommentFeedCell -> feedCell.comment.authorDisplayTags
                is ReplyFeedCell -> feedCell.reply.authorDisplayTags
                is EpisodeFeedCell -> feedCell.feedItem?.authorDisplayTagList
                else -> null
            }
        }

        /**
         * True only for an item cell whose video item has a non-empty originVideoId (TextUtils
         * treats null and "" alike) and an originDownloadVideoModel with URLs. Episodes and all
         * other cells are false.
         */
        fun hasOriginDownloadVideo(absFeedCell: AbsFeedCell?): Boolean {
            if (absFeedCell is ItemFeedCell) {
                (absFeedCell.feedItem as? VideoFeedItem)?.let { videoItem ->
                    if (TextUtils.isEmpty(videoItem.originVideoId)) {
                        return false
                    }
                    val originDownloadVideoModel = videoItem.originDownloadVideoModel ?: return false
                    return !CollectionUtils.isEmpty(originDownloadVideoModel.urlList)
                }
            }
            return false
        }

        /**
         * Items, episodes and collection albums are under review at status 2 or 3, comments and
         * replies at commentStatus 0. A missing episode item or album info gives false.
         */
        fun isReviewing(absFeedCell: AbsFeedCell?): Boolean {
            return when (absFeedCell) {
                is ItemFeedCell -> absFeedCell.feedItem.let {
                    it.status == 2 || it.status == 3
                }
                is CommentFeedCell -> {
                    absFeedCell.comment.commentStatus == 0
                }
                is ReplyFeedCell -> {
                    absFeedCell.reply.commentStatus == 0
                }
                is EpisodeFeedCell -> {
                    absFeedCell.feedItem?.let {
                        it.status == 2 || it.status == 3
                    } ?: false
                }
                is CollectionAlbumCell -> {
                    absFeedCell.collectionAlbumInfo?.let {
                        it.collectionAlbumStatus == 2 || it.collectionAlbumStatus == 3
                    } ?: false
                }
                else -> false
            }
        }

        /**
         * Only item and episode cells carry drainage info; anything else gives null.
         */
        fun getDrainageInfo(feedCell: AbsFeedCell?): DrainageInfo? {
            if (feedCell is ItemFeedCell) {
                return feedCell.feedItem.drainageInfo
            }
            if (feedCell is EpisodeFeedCell) {
                return feedCell.feedItem?.drainageInfo
            }
            return null
        }

        /**
         * Same item and episode split as getDrainageInfo; isFeedDanmakuSendable reads
         * canSendDanmaku from this.
         */
        fun getPrivilege(feedCell: AbsFeedCell?): AbsFeedItem.ItemPrivilege? {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.privilege
                is EpisodeFeedCell -> feedCell.feedItem?.privilege
                else -> null
            }
        }

        /** Whether danmaku may be posted on the cell from the feed: a video whose item allows sending. */
        fun isFeedDanmakuSendable(feedCell: AbsFeedCell?): Boolean {
            // Both checks must hold, so a non-video item with the privilege, or a video with no
            // privilege object, is not sendable.
            return getVideoFeedItem(feedCell) != null && getPrivilege(feedCell)?.canSendDanmaku == true
        }

        /**
         * Only item cells carry club info here, episodes included not.
         */
        fun getClubInfo(absFeedCell: AbsFeedCell?): ClubInfo? {
            if (absFeedCell is ItemFeedCell) {
                return absFeedCell.feedItem?.clubInfo
            }
            return null
        }

        /**
         * Empty string when the cell has no club info or no club id string.
         */
        fun getClubIdStr(absFeedCell: AbsFeedCell?): String {
            return getClubInfo(absFeedCell)?.clubIdStr ?: ""
        }


        /** The activity the cell's item takes part in, shown attached to the cell; null without one. */
        fun getAttachedInfo(absFeedCell: AbsFeedCell?): ActivityModel? = getFeedItem(absFeedCell)?.activityModel

        /** Whether the cell's promotion is one the app can show (a known promotion source). */
        fun isPromotionEnabled(absFeedCell: AbsFeedCell?): Boolean {
            // A cell without an item or promotion info returns false before the type is compared.
            val promotionType = getFeedItem(absFeedCell)?.promotionInfo?.promotionType ?: return false
            return promotionType != ItemPromotionInfo.TYPE_UNKNOWN
        }

        /** Whether the cell's topic is a topic-master topic (hashtag type 2), shown as a topic card. */
        fun isTopicCard(absFeedCell: AbsFeedCell?): Boolean = getHashTag(absFeedCell)?.type == 2

        /** Whether the cell's topic has a background picture, shown as a topic banner. */
        fun isTopicBanner(absFeedCell: AbsFeedCell?): Boolean = getHashTag(absFeedCell)?.backgroundImage != null

        /**
         * Game cards are read only from item cells; any other cell gives null.
         */
        fun getGameCardInfo(absFeedCell: AbsFeedCell?): GameCardInfo? {
            if (absFeedCell is ItemFeedCell) {
                return absFeedCell.feedItem?.gameCardInfo
            }
            return null
        }

        /**
         * Album cells always have album info; an episode's album info may be missing, giving 0
         * like other cells.
         */
        fun getAlbumId(absFeedCell: AbsFeedCell?): Long {
            return when (absFeedCell) {
                is AlbumFeedCell -> absFeedCell.albumInfo.id
                is EpisodeFeedCell -> absFeedCell.albumInfo?.id ?: 0
                else -> 0
            }
        }


        /**
         * Same split as getAlbumId, with 0 as the default type.
         */
        fun getAlbumType(absFeedCell: AbsFeedCell?): Int {
            return when (absFeedCell) {
                is AlbumFeedCell -> absFeedCell.albumInfo.albumType
                is EpisodeFeedCell -> absFeedCell.albumInfo?.albumType ?: 0
                else -> 0
            }
        }

        /**
         * Pure type test on the cell class.
         */
        fun isRePostOrigin(absFeedCell: AbsFeedCell?): Boolean {
            return absFeedCell is RePostOriginItemFeedCell
        }

        /**
         * Danmaku counts exist only on item and episode stats; other cells give 0.
         */
        fun getDanmakuCount(feedCell: AbsFeedCell?): Long {
            return when (feedCell) {
                is ItemFeedCell -> feedCell.feedItem.stats.danmakuCount
                is EpisodeFeedCell -> feedCell.feedItem?.stats?.danmakuCount ?: 0
                else -> 0
            }
        }

        /**
         * Only comment cells can carry a repost; replies and items give false.
         */
        fun hasRepost(absFeedCell: AbsFeedCell?): Boolean {
            return when (absFeedCell) {
                is CommentFeedCell -> absFeedCell.comment.withRepost
                else -> false
            }
        }

        /**
         * The origin item is returned only while withRepost is set, so a stale originItem on a
         * comment without a repost is not exposed.
         */
        fun getOriginItem(absFeedCell: AbsFeedCell?): AbsFeedItem? {
            return when (absFeedCell) {
                is CommentFeedCell -> if (absFeedCell.comment.withRepost) absFeedCell.comment.originItem else null
                else -> null
            }
        }

        /**
         * The new cell gets cellId 0 and cellType 8. Since 8 is not 12, getRootCellId and
         * getRootCellType for it come from the comment's own root fields.
         */
        fun createCommentCell(comment: Comment): CommentFeedCell {
            val commentCell = CommentFeedCell()
            commentCell.cellId = 0L
            commentCell.cellType = 8
            commentCell.comment = comment
            return commentCell
        }

        /**
         * False for non-item cells and for items without a feedItem.
         */
        @JvmStatic
        fun isOrigin(cell: AbsFeedCell?): Boolean {
            return (cell as? ItemFeedCell)?.feedItem?.origin ?: false
        }

        /**
         * Reads a UI flag from the item's cellUICtrl; any missing step gives false.
         */
        @JvmStatic
        fun isShowAuthorTags(cell: AbsFeedCell?): Boolean {
            return (cell as? ItemFeedCell)?.feedItem?.cellUICtrl?.isShowAuthorTags ?: false
        }

        /**
         * Null for non-item cells or when the item has no author tags.
         */
        @JvmStatic
        fun getAuthorTags(cell: AbsFeedCell?): String? {
            return (cell as? ItemFeedCell)?.feedItem?.authorTags
        }

        /**
         * 是否有封面图
         */
        /** A god comment: the comment's status 5 (the best comment under an item). */
        @JvmStatic
        fun isGodComment(absFeedCell: AbsFeedCell?): Boolean = getComment(absFeedCell)?.commentStatus == 5

        /** A comment shown under another item than its own (an alias item, e.g. a disguised article's). */
        @JvmStatic
        fun isAliasCell(absFeedCell: AbsFeedCell?): Boolean {
            // A comment with no aliasItemId (0 or less), or one equal to its itemId, is not an
            // alias; non-comment cells are never aliases.
            val comment = getComment(absFeedCell) ?: return false
            return comment.aliasItemId > 0 && comment.aliasItemId != comment.itemId
        }

        /**
         * Only item cells can have a cover here, because getCoverImage answers null for every
         * other type.
         */
        @JvmStatic
        fun hasCoverImage(absFeedCell: AbsFeedCell?): Boolean {
            return (getCoverImage(absFeedCell) != null)
        }

        /**
         * The reason a blocked cell may not be shared (its frozen toast), or null when it is not
         * blocked.
         */
        @JvmStatic
        fun getBlockReason(feedCell: AbsFeedCell): String? {
            // A blocked cell without a toast gives "" rather than null, so null means "not
            // blocked" only.
            return if (isBlocked(feedCell)) getFrozenToast(feedCell) else null
        }

        /**
         * A cell with video content can't be drawn as a poster of its own; only the long-picture
         * share (the item with its comments) shares it as an image.
         */
        @JvmStatic
        fun needsLongPicShare(feedCell: AbsFeedCell): Boolean {
            // Follows hasRichContent exactly: every episode cell, item cells with a video item,
            // and comments or replies with commentContentType 3.
            return hasRichContent(feedCell)
        }

        /** A cell whose content is a video: a video item, or a comment or reply carrying one. */
        @JvmStatic
        fun isVideoCell(absFeedCell: AbsFeedCell?): Boolean =
            getVideoFeedItem(absFeedCell) != null || getVideoModel(absFeedCell) != null

        /** A cell a new video can be made from: a video item whose video can be fetched. */
        @JvmStatic
        fun isRecreatable(absFeedCell: AbsFeedCell?): Boolean = getVideoFeedItem(absFeedCell)?.videoDownload != null
    }
}
