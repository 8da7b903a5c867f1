/*
 * Sends feed actions (digg, diss, favorite, dislike, quick dislike, share and comment digg) to
 * IFeedCellService by wrapping each one in a Runnable task and handing it to
 * CancelableTaskManager.inst().commit. Each public method and each task's run first calls
 * PatchProxy.proxy with its arguments (booleans as byte 1 or 0) and a fixed id, and returns at
 * once when isSupported is true. A public method queues nothing when IFeedCellService could not be
 * looked up. The digg and diss tasks also check whether the current user is the author of the item
 * a comment belongs to, and if so update the comment's author-digg state before the main request.
 * Results reach callers only through optional callbacks invoked from the task, and only the
 * comment digg posts follow-up work to the main looper.
 */
package com.evsaria.superb.m_feedui_common.util

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.i_comment.ICommentService
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.ModelResultCallback
import com.evsaria.android.utils.BooleanCallback
import com.evsaria.android.utils.CancelableTaskManager

object FeedActionManager {
    /** The manager itself, for callers that ask for an instance. */
    @JvmStatic
    val instance: FeedActionManager get() = this

    /**
     * Passed to every PatchProxy.proxy call made by this object's own methods; each nested task
     * class has its own separate changeQuickRedirect in its companion.
     */
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * These services are looked up once, when the object is initialised, and any of them may be
     * null; a null userCenterService makes myId null, so every author check below is skipped.
     */
    private val cellService: IFeedCellService? = ServiceManager.getService(IFeedCellService::class.java)
    private val listService: IFeedListService? = ServiceManager.getService(IFeedListService::class.java)
    private val userCenterService: IUserCenterService? = ServiceManager.getService(IUserCenterService::class.java)

    /**
     * The result is not returned here: the task passes the service's LikeInfo result to callback,
     * if one is given. source defaults to 10.
     */
    fun diggCell(cellType: Int, cellId: Long, isDigg: Boolean, source: Int = 10, callback: ModelResultCallback<LikeInfo>? = null) {
        if (PatchProxy.proxy(
                        arrayOf(cellType, cellId, if (isDigg) 1.toByte() else 0.toByte(), source, callback),
                        this,
                        changeQuickRedirect,
                        false,
                        35188
                ).isSupported
        ) {
            return
        }
        // The task is given the outer cellService field, which the also block has already shown to
        // be non-null.
        cellService?.also {
            CancelableTaskManager.inst().commit(DiggCellTask(
                    cellService,
                    cellType,
                    cellId,
                    isDigg,
                    source,
                    callback
            ))
        }
    }

    /**
     * Holds one digg request; run updates the author-digg state first when it applies, then calls
     * diggCell and hands the result to callback.
     */
    class DiggCellTask(private val service: IFeedCellService,
                       private val cellType: Int,
                       private val cellId: Long,
                       private val isDigg: Boolean,
                       private val source: Int,
                       private val callback: ModelResultCallback<LikeInfo>?) : Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35167
                    ).isSupported
            ) {
                return
            }
            // The cached cell is read with an as? cast, so a missing cell or one that is not a
            // CommentFeedCell gives a null author and the -1 fallback.
            if (cellType == 8) {
                val cell = service.getFeedCellFromMemoryCache(cellType, cellId).data as? CommentFeedCell
                val targetAuthorId = cell?.comment?.item?.author?.id ?: -1L
                // Example: author id 42 and myUserId 42 call
                // handleCommentDiggStateByAuthor(cellId, isDigg); myUserId 7, a null myUserId or
                // the fallback -1 skip it.
                if (targetAuthorId > 0) {
                    val myId = userCenterService?.myUserId
                    if (myId != null && targetAuthorId == myId) {
                        service.handleCommentDiggStateByAuthor(cellId, isDigg)
                    }
                }
            }

            // Runs whether or not the author-state update happened; the fixed 2 and the caller's
            // source go to diggCell unchanged.
            val result = service.diggCell(cellId, cellType, isDigg, 2, source)
            callback?.onResult(result)
        }
    }

    /**
     * Takes the Comment itself, so there is no memory-cache lookup and no callback; the result is
     * used only to decide whether a popup is shown.
     */
    fun diggComment(comment: Comment, isDigg: Boolean) {
        if (PatchProxy.proxy(
                        arrayOf(comment, if (isDigg) 1.toByte() else 0.toByte()),
                        this,
                        changeQuickRedirect,
                        false,
                        35185
                ).isSupported
        ) {
            return
        }
        cellService?.also {
            CancelableTaskManager.inst().commit(DiggCommentTask(
                    it,
                    comment,
                    isDigg
            ))
        }
    }

    class DiggCommentTask(private val service: IFeedCellService,
                          private val comment: Comment,
                          private val isDigg: Boolean) : Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35169
                    ).isSupported
            ) {
                return
            }
            //评论所属作品的作者是当前用户时，同步处理评论的作者点赞状态
            val targetAuthorId = comment.item?.author?.id ?: -1L
            // The same -1 fallback as in DiggCellTask keeps a missing item or author out of the id
            // comparison.
            if (targetAuthorId > 0) {
                val myId = userCenterService?.myUserId
                if (myId != null && targetAuthorId == myId) {
                    // Uses comment.identityId as the id, where the cell-based tasks pass cellId.
                    service.handleCommentDiggStateByAuthor(comment.identityId, isDigg)
                }
            }

            val result = service.diggGodComment(comment, isDigg)
            // A failed result shows nothing. A successful one is posted to the main looper, so
            // GodPopupTask and the dialog it opens run on the main thread.
            if (result.isSuccess) {
                Handler(Looper.getMainLooper()).post(GodPopupTask(result))
            }
        }

        /**
         * Null data or a null godPopup ends the run without a dialog.
         */
        class GodPopupTask(private val result: ModelResult<*>) : Runnable {
            companion object {
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun run() {
                if (PatchProxy.proxy(
                                arrayOf(),
                                this,
                                changeQuickRedirect,
                                false,
                                35168
                        ).isSupported
                ) {
                    return
                }
                (result.data as LikeInfo?)?.godPopup?.also {
                    // ICommentService is looked up each time a popup is due, and a missing service
                    // means no dialog; the lambda passed to the dialog does nothing.
                    ServiceManager.getService(ICommentService::class.java)?.showGuessGodDialog4Feed(it) {}
                }
            }
        }
    }


    /**
     * isDigg is the favorite flag passed through to favoriteCell, and callback gets the service's
     * Boolean result from the task.
     */
    fun favoriteCell(cellType: Int, cellId: Long, isDigg: Boolean, callback: BooleanCallback? = null) {
        if (PatchProxy.proxy(
                        arrayOf(cellType, cellId, if (isDigg) 1.toByte() else 0.toByte(), callback),
                        this,
                        changeQuickRedirect,
                        false,
                        35179
                ).isSupported
        ) {
            return
        }
        cellService?.also {
            // FavoriteCellTask takes cellId before cellType, the reverse of this method's
            // parameter order.
            CancelableTaskManager.inst().commit(FavoriteCellTask(
                    it,
                    cellId,
                    cellType,
                    isDigg,
                    callback
            ))
        }
    }

    /**
     * Makes no author check; it only forwards the flag and reports the result.
     */
    class FavoriteCellTask(private val service: IFeedCellService,
                       private val cellId: Long,
                       private val cellType: Int,
                       private val isDigg: Boolean,
                       private val callback: BooleanCallback?) : Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35173
                    ).isSupported
            ) {
                return
            }
            // The arguments go in the order cellId, cellType, isDigg, the same order the task
            // stores them in.
            val result = service.favoriteCell(cellId, cellType, isDigg)
            callback?.onChanged(result)
        }
    }


    /**
     * index picks an entry from cell.dislikeOptions, and that list is read only when the task
     * runs, not when it is queued.
     */
    fun dislikeCell(cell: AbsFeedCell, listId: String, index: Int) {
        if (PatchProxy.proxy(
                        arrayOf(cell, listId, index),
                        this,
                        changeQuickRedirect,
                        false,
                        35181
                ).isSupported
        ) {
            return
        }
        cellService?.also {
            CancelableTaskManager.inst().commit(DislikeOptionTask(
                    it,
                    cell,
                    listId,
                    index
            ))
        }
    }

    class DislikeOptionTask(private val service: IFeedCellService,
                           private val cell: AbsFeedCell,
                           private val listId: String,
                           private val index: Int) : Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35171
                    ).isSupported
            ) {
                return
            }
            // With null dislikeOptions nothing is sent. index must lie inside the list at run
            // time; the chosen option's id is converted to Long and its type is passed unchanged.
            cell.dislikeOptions?.also {
                service.dislikeCell(cell.cellId,
                        cell.cellType,
                        listId,
                        it[index].id.toLong(),
                        it[index].type)
            }
        }
    }

    /**
     * Needs only a cell id, because no dislike option is chosen.
     */
    fun quickDislikeCell(cellId: Long) {
        if (PatchProxy.proxy(
                        arrayOf(cellId),
                        this,
                        changeQuickRedirect,
                        false,
                        35183
                ).isSupported
        ) {
            return
        }
        cellService?.also {
            CancelableTaskManager.inst().commit(DislikeCellTask(
                    it,
                    cellId
            ))
        }
    }

    class DislikeCellTask(private val service: IFeedCellService,
                            private val cellId: Long) : Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35170
                    ).isSupported
            ) {
                return
            }
            // Sends fixed values in place of a real choice: cellType 2, an empty listId, option id
            // -1L and type -1.
            service.dislikeCell(cellId,
                    2,
                    "",
                    -1L,
                    -1)
        }
    }

    /**
     * Nothing is returned and no callback is taken, so the caller learns neither success nor
     * failure.
     */
    fun shareCell(cellType: Int, cellId: Long) {
        if (PatchProxy.proxy(
                        arrayOf(cellType, cellId),
                        this,
                        changeQuickRedirect,
                        false,
                        35178
                ).isSupported
        ) {
            return
        }
        cellService?.also {
            CancelableTaskManager.inst().commit(ShareCellTask(
                    it,
                    cellId,
                    cellType
            ))
        }
    }

    class ShareCellTask(private val service: IFeedCellService,
                            private val cellId: Long,
                            private val cellType: Int) : Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35174
                    ).isSupported
            ) {
                return
            }
            service.shareCell(cellId, cellType)
        }
    }

    /**
     * Unlike diggCell, the callback here is required and source has no default, so the task calls
     * it after every request it sends.
     */
    fun dissCell(
            cellType: Int, cellId: Long, isDigg: Boolean, source: Int, callback: ModelResultCallback<String>
    ) {
        if (PatchProxy.proxy(
                        arrayOf(cellType, cellId, if (isDigg) 1.toByte() else 0.toByte(), source, callback),
                        this,
                        changeQuickRedirect,
                        false,
                        35180
                ).isSupported
        ) {
            return
        }
        cellService?.also {
            CancelableTaskManager.inst().commit(DissCellTask(
                    it,
                    isDigg,
                    cellType,
                    cellId,
                    source,
                    callback
            ))
        }
    }

    class DissCellTask(private val service: IFeedCellService,
                       private val isDigg: Boolean,
                       private val cellType: Int,
                       private val cellId: Long,
                       private val source: Int,
                       private val callback: ModelResultCallback<String>): Runnable {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            35172
                    ).isSupported
            ) {
                return
            }
            // The author-state update happens only when isDigg is true, and then it always passes
            // false rather than isDigg. Example: cellType 8, isDigg true, author 42 and myUserId
            // 42 call handleCommentDiggStateByAuthor(cellId, false); with isDigg false the step is
            // skipped.
            if (isDigg) {
                if (cellType == 8) {
                    val cell = service.getFeedCellFromMemoryCache(cellType, cellId).data as? CommentFeedCell
                    val targetAuthorId = cell?.comment?.item?.author?.id ?: -1L
                    if (targetAuthorId > 0) {
                        val myId = userCenterService?.myUserId
                        if (myId != null && targetAuthorId == myId) {
                            service.handleCommentDiggStateByAuthor(cellId, false)
                        }
                    }
                }
            }

            // The request is sent whether or not the author step ran, and its result, a String
            // model result, goes straight to the callback.
            val result = service.dissCell(cellId, cellType, isDigg, 2, source)
            callback.onResult(result)
        }
    }

}
