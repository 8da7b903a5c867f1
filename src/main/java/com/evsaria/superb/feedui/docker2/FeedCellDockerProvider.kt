/*
 * Wraps feed cells into docker data entries and picks the view type each one is drawn with.
 * createDockerData casts the incoming cell to AbsFeedCell and hands it to createFeedData, which
 * rejects null and unsupported cell classes. It then stores the cell, plus the result of
 * resolveViewType, in a fresh FeedCellDockerData. resolveViewType dispatches on the cell's class
 * to a per-kind resolver, passing the list id, layout style and immersive flag read from an
 * optional IFeedListData. Each create and resolve method first checks the shared static
 * changeQuickRedirect, and when PatchProxy reports a supported result it returns that instead of
 * running its own body.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CollectionAlbumCell
import com.evsaria.android.mi.feed.repo.bean.cell.DiscussionFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.LinkFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.cell.NoteFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.feedui.util.FeedSettings
import com.evsaria.superb.i_feedui.FeedUIConstants.ViewType
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData

/**
 * feedcell的支持者
 */
class FeedCellDockerProvider(private val cellType: Int = 1) : IDockerDataProvider {

    /**
     * Holds one cell and its chosen view type. The provider fills both through the setters right
     * after construction, and viewType stays 0 until then.
     */
    class FeedCellDockerData : IDockerData<ICellData> {

        private var viewType: Int = 0
        private var feedCell: AbsFeedCell? = null

        /**
         * Returns the same stored cell as getCell and getFeedCell, cast to ICellData; a null cell
         * yields null.
         */
        override fun getCellData(): ICellData? {
            return getCell() as ICellData?
        }

        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        fun getFeedCell(): AbsFeedCell? {
            return feedCell
        }

        fun setFeedCell(feedCell: AbsFeedCell?) {
            this.feedCell = feedCell
        }

        override fun getViewType(): Int {
            return viewType
        }

        fun getCell(): AbsFeedCell? {
            return feedCell
        }
    }

    /**
     * Reports the value given to the constructor, or 1 when none is passed.
     */
    override fun getCellType(): Int {
        return cellType
    }

    /**
     * The cast succeeds for null but throws ClassCastException for a non-null cell that is not an
     * AbsFeedCell.
     */
    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createFeedData(data as AbsFeedCell?)
    }

    override fun createDockerData(data: ICellData?, params: Any?): IDockerData<*>? {
        return createFeedData(data as AbsFeedCell?, params)
    }

    /**
     * Builds the entry without list context, so resolveViewType sees layout style 1, no list id
     * and a non-immersive channel. A DiscussionFeedCell still passes the type check here:
     * resolveDiscussionViewType passes it where an ItemFeedCell is expected, which Kotlin only
     * allows for a subtype.
     */
    fun createFeedData(dataCell: AbsFeedCell?): FeedCellDockerData? {
        // When a redirect is installed and PatchProxy reports the call supported, its result
        // replaces everything below, including the null and type checks.
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(dataCell), this, changeQuickRedirect, false, 32191)
            if (patch.isSupported) {
                return patch.result as FeedCellDockerData?
            }
        }
        // Null and unsupported cells are logged and produce null, rather than an entry with an
        // undefined view type.
        if (dataCell == null) {
            Logger.e(TAG, "failed to create cell, dataCell is null")
            return null
        } else if (!(dataCell is ItemFeedCell || dataCell is CommentFeedCell
                    || dataCell is ReplyFeedCell || dataCell is EpisodeFeedCell
                    || dataCell is AlbumFeedCell || dataCell is CollectionAlbumCell)
        ) {
            Logger.e(TAG, "failed to create cell, cell type not supported")
            return null
        }

        return FeedCellDockerData().apply {
            setFeedCell(dataCell)
            setViewType(resolveViewType(dataCell))
        }
    }
    /**
     * Works like the one-argument form, except that params is read as IFeedListData, so the list
     * id, layout style and immersive flag can change the view type. A null params, or one of any
     * other type, falls back to the defaults.
     */
    fun createFeedData(dataCell: AbsFeedCell?, params: Any?): FeedCellDockerData? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(dataCell, params), this, changeQuickRedirect, false, 32183)
            if (patch.isSupported) {
                return patch.result as FeedCellDockerData?
            }
        }
        if (dataCell == null) {
            Logger.e(TAG, "failed to create cell, dataCell is null")
            return null
        } else if (!(dataCell is ItemFeedCell || dataCell is CommentFeedCell
                    || dataCell is ReplyFeedCell || dataCell is EpisodeFeedCell
                    || dataCell is AlbumFeedCell || dataCell is CollectionAlbumCell
                    || dataCell is DiscussionFeedCell)
        ) {
            Logger.e(TAG, "failed to create cell, cell type not supported")
            return null
        }

        return FeedCellDockerData().apply {
            setFeedCell(dataCell)
            setViewType(resolveViewType(dataCell,params as? IFeedListData))
        }
    }

    /**
     * Missing data gives the defaults. For example, an AlbumFeedCell with data null has layout
     * style 1 and resolves to ALBUM, while the same cell in a style 2 list resolves to UNKNOWN.
     */
    private fun resolveViewType(cell: AbsFeedCell, data: IFeedListData? = null): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(cell, data), this, changeQuickRedirect, false, 32192)
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        val listId = data?.listId
        // layout style 2 selects the stage view types
        val listLayoutStyle = data?.listLayoutStyle ?: 1
        // Only the item and discussion resolvers receive this flag; comment, reply and episode
        // cells ignore it.
        val isImmersiveChannel = data?.isImmersiveChannel ?: false
        // DiscussionFeedCell must be tested before ItemFeedCell. It can be passed as an
        // ItemFeedCell, so with the order swapped every discussion would take the item branch and
        // skip its display-style rules.
        return when (cell) {
            is DiscussionFeedCell -> resolveDiscussionViewType(cell,listId, listLayoutStyle, isImmersiveChannel)
            is ItemFeedCell -> resolveItemViewType(cell, listId, listLayoutStyle, isImmersiveChannel)
            is CommentFeedCell -> resolveCommentViewType(cell, listId, listLayoutStyle)
            is ReplyFeedCell -> resolveReplyViewType(cell, listId, listLayoutStyle)
            is EpisodeFeedCell -> resolveEpisodeViewType(cell, listId, listLayoutStyle)
            is AlbumFeedCell -> if (listLayoutStyle == 2)
                ViewType.UNKNOWN
            else
                ViewType.ALBUM
            is CollectionAlbumCell -> ViewType.COLLECTION_ALBUM
            else -> ViewType.UNKNOWN
        }
    }

    /**
     * Checks run in priority order: immersive channel first, then dropped status, then layout
     * style and item class. An immersive VideoFeedItem with status 0 in style 1 gives
     * IMMERSIVE_VIDEO. A non-immersive item with status 3 in style 2 gives STAGE_DROPPED_VIEW when
     * scrutiny is enabled, otherwise UNKNOWN. A LinkFeedItem in style 2 gives UNKNOWN, since the
     * stage set has no link type. A cell with no feed item resolves to -1, not UNKNOWN.
     */
    private fun resolveItemViewType(
        cell: ItemFeedCell,
        listId: String?,
        listLayoutStyle: Int,
        isImmersiveChannel: Boolean
    ): Int {
        if (changeQuickRedirect != null) {
            // The boolean is passed to the proxy as byte 1 or 0 rather than as a Boolean.
            val patch = PatchProxy.proxy(
                arrayOf(cell, listId, listLayoutStyle, if (isImmersiveChannel) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                32179
            )
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        // status 3 is shown as a dropped item
        return cell.feedItem?.let {
            // In an immersive channel only a video that is neither dropped nor in style 2 gets a
            // real view type; everything else there is UNKNOWN.
            if (isImmersiveChannel)
                if (it is VideoFeedItem
                    && it.status != 3
                    && listLayoutStyle != 2
                )
                    ViewType.IMMERSIVE_VIDEO
                else ViewType.UNKNOWN
            else if (it.status == 3)
                if (FeedSettings.isScrutinyEnabled())
                    if (listLayoutStyle == 2)
                        ViewType.STAGE_DROPPED_VIEW
                    else
                        ViewType.DROPPED_VIEW
                else ViewType.UNKNOWN
            else
                if (listLayoutStyle == 2)
                    when (it) {
                        is NoteFeedItem -> ViewType.NOTE_STAGE
                        is VideoFeedItem -> ViewType.VIDEO_STAGE
                        else -> ViewType.UNKNOWN
                    }
                else when (it) {
                    is NoteFeedItem -> ViewType.NOTE
                    is LinkFeedItem -> ViewType.LINK
                    is VideoFeedItem -> ViewType.VIDEO
                    else -> ViewType.UNKNOWN
                }
        } ?: -1
    }

    /**
     * A repost resolved by resolveRepostViewType wins. Otherwise the comment's content type picks
     * the kind: 1 or 2 for a note and 3 for a video, in the stage form when the layout style is 2.
     * Any other content type gives UNKNOWN.
     */
    private fun resolveCommentViewType(
        cell: CommentFeedCell,
        listId: String?,
        listLayoutStyle: Int
    ): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(cell, listId, listLayoutStyle), this, changeQuickRedirect, false, 32184)
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        // Any non-null repost result returns early, including UNKNOWN for a repost of an item that
        // is neither note nor video. In style 2 the repost check yields null, so stage lists
        // always use the content type.
        resolveRepostViewType(cell, listLayoutStyle)?.let { return it }
        val commentContentType = cell.comment.commentContentType
        return if (listLayoutStyle == 2)
            when {
                commentContentType == 1 || commentContentType == 2 -> ViewType.NOTE_STAGE
                commentContentType == 3 -> ViewType.VIDEO_STAGE
                else -> ViewType.UNKNOWN
            }
        else
            when {
                commentContentType == 1 || commentContentType == 2 -> ViewType.NOTE
                commentContentType == 3 -> ViewType.VIDEO
                else -> ViewType.UNKNOWN
            }
    }

    /**
     * Uses the same content-type mapping as comments but has no repost check. A null reply leaves
     * the content type null, which matches no branch and gives UNKNOWN.
     */
    private fun resolveReplyViewType(
        cell: ReplyFeedCell,
        listId: String?,
        listLayoutStyle: Int
    ): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(cell, listId, listLayoutStyle), this, changeQuickRedirect, false, 32187)
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        val commentContentType = cell.reply?.commentContentType
        return if (listLayoutStyle == 2)
            when {
                commentContentType == 1 || commentContentType == 2 -> ViewType.NOTE_STAGE
                commentContentType == 3 -> ViewType.VIDEO_STAGE
                else -> ViewType.UNKNOWN
            }
        else
            when {
                commentContentType == 1 || commentContentType == 2 -> ViewType.NOTE
                commentContentType == 3 -> ViewType.VIDEO
                else -> ViewType.UNKNOWN
            }
    }

    /**
     * Returns null, meaning not treated as a repost, when the layout style is 2, when
     * FeedCellUtils finds no origin item, or when hasRepost is false. Otherwise the origin item's
     * class picks REPOST_NOTE, REPOST_VIDEO or UNKNOWN.
     */
    @Suppress("IfThenToElvis")
    private fun resolveRepostViewType(cell: AbsFeedCell, listLayoutStyle: Int): Int? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(cell, listLayoutStyle), this, changeQuickRedirect, false, 32182)
            if (patch.isSupported) {
                return patch.result as Int?
            }
        }
        return when {
            listLayoutStyle == 2 -> null
            else ->
                FeedCellUtils.getOriginItem(cell)?.takeIf { FeedCellUtils.hasRepost(cell) }?.let {
                    if (it is NoteFeedItem)
                        ViewType.REPOST_NOTE
                    else if (it is VideoFeedItem)
                        ViewType.REPOST_VIDEO
                    else ViewType.UNKNOWN
                }
        }
    }

    /**
     * Without a list id, the dropped status decides: status 3 gives DROPPED_VIEW in style 1 and
     * UNKNOWN in style 2, and any other status gives VIDEO or VIDEO_STAGE. With a list id, status
     * is not checked: a history album page or its search page gives EPISODE_HISTORY in style 1 and
     * UNKNOWN in style 2, and any other list gives VIDEO or VIDEO_STAGE.
     */
    private fun resolveEpisodeViewType(
        cell: EpisodeFeedCell,
        listId: String?,
        listLayoutStyle: Int
    ): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(cell, listId, listLayoutStyle), this, changeQuickRedirect, false, 32180)
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        return if (listId == null)
            // A null feed item has a null status, so it counts as not dropped and resolves as a
            // video.
            if (cell.feedItem?.status == 3)
                if (listLayoutStyle == 2)
                    ViewType.UNKNOWN
                else
                    ViewType.DROPPED_VIEW
            else if (listLayoutStyle == 2)
                ViewType.VIDEO_STAGE
            else
                ViewType.VIDEO
        else
            if (ListIdUtil.isHistoryAlbumOrItsSearchPage(listId))
                if (listLayoutStyle == 2)
                    ViewType.UNKNOWN
                else
                    ViewType.EPISODE_HISTORY
            else if (listLayoutStyle == 2)
                ViewType.VIDEO_STAGE
            else
                ViewType.VIDEO
    }

    /**
     * The immersive flag only matters on the path that defers to resolveItemViewType. Any other
     * display style, including a null cellUICtrl, uses the rules below: layout style 1 maps both
     * notes and videos to DISCUSSION, and a style other than 1 or 2 gives UNKNOWN. A cell with no
     * feed item gives -1.
     */
    private fun resolveDiscussionViewType(
        cell: DiscussionFeedCell,
        listId: String?,
        listLayoutStyle: Int,
        isImmersiveChannel: Boolean
    ): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(
                arrayOf(cell, listId, listLayoutStyle, if (isImmersiveChannel) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                32186
            )
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
    // display style 1 renders the discussion like a plain item
    return cell.feedItem?.let {
        if (it.cellUICtrl?.displayStyle == 1) {
            // This return exits resolveDiscussionViewType directly, not just the let block.
            return resolveItemViewType(cell, listId, listLayoutStyle, isImmersiveChannel)
        } else {
            when (listLayoutStyle) {
                2 ->{
                    // Dropped status is checked before the item class, so a dropped note shows
                    // STAGE_DROPPED_VIEW when scrutiny is enabled and UNKNOWN otherwise.
                    if (cell.feedItem.status == 3)
                        if (FeedSettings.isScrutinyEnabled()) ViewType.STAGE_DROPPED_VIEW else ViewType.UNKNOWN
                    else if (cell.feedItem is NoteFeedItem)
                        ViewType.NOTE_STAGE
                    else if (cell.feedItem is VideoFeedItem)
                        ViewType.VIDEO_STAGE
                    else
                        ViewType.UNKNOWN
                }
                1 ->  {
                    if (cell.feedItem.status == 3)
                        if (FeedSettings.isScrutinyEnabled()) ViewType.DROPPED_VIEW else ViewType.UNKNOWN
                    else if (cell.feedItem is NoteFeedItem)
                        ViewType.DISCUSSION
                    else if (cell.feedItem is VideoFeedItem)
                        ViewType.DISCUSSION
                    else
                        ViewType.UNKNOWN
                }
                else ->  ViewType.UNKNOWN
            }
        }
    }?:-1

    }

    companion object {
        private val TAG = FeedCellDockerProvider::class.java.simpleName
        /**
         * Shared by every provider instance. While it is null, each guarded method runs its own
         * body without consulting PatchProxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
