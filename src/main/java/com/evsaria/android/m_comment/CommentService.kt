package com.evsaria.android.m_comment

import android.app.Activity
import android.app.AlertDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_comment.CommentMarker
import com.evsaria.android.i_comment.ICommentService
import com.evsaria.android.i_comment.callback.AbsCommentFragment
import com.evsaria.android.m_comment.view.CommentListFragment
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.superb.dockerbase.docker.BaseDockerFactory
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.dockerData.BaseDockerDataFactory
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.ICellData
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The comment service: comment cells (cell types 8, 12 and 26) as docker data, the comment list
 * page, liking and disliking a comment through the feed cell service (off the main thread), the
 * comments a page shows now, and the "guess the god comment" popup that a like can bring.
 */
object CommentService : ICommentService {
    /** The cell types of a CommentFeedCell. */
    private val COMMENT_CELL_TYPES = intArrayOf(8, 12, 26)

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "comment-action") }
    private val dockerFactory = BaseDockerFactory("comment")
    private val dockerDataFactory = BaseDockerDataFactory("comment").apply {
        for (type in COMMENT_CELL_TYPES) {
            registerProvider(CommentDataProvider(type))
        }
    }

    @Volatile
    private var marker: CommentMarker? = null

    @Volatile
    private var currentComments: List<IDockerData<*>> = emptyList()

    @Volatile
    private var guessGodShowTime = 0L

    @Volatile
    private var guessGodEnterFrom = ""

    override fun initCommentService(marker: CommentMarker) {
        this.marker = marker
    }

    override fun getCommentSupportedDockerManager(): DockerFactory2 = dockerFactory

    override fun getCommentDockerDataManager(): DockerDataFactory2 = dockerDataFactory

    override fun createCommentFragment(): AbsCommentFragment = CommentListFragment()

    override fun buildCommentCell(feedCell: AbsFeedCell): IDockerData<AbsFeedCell> =
        CommentDockerData(feedCell, feedCell.cellType)

    override fun buildCommentCellWithItemViewType(feedCell: CommentFeedCell, itemViewType: Int): IDockerData<AbsFeedCell> =
        CommentDockerData(feedCell, itemViewType)

    override fun cellIsCommentCell(dockerData: IDockerData<AbsFeedCell>): Boolean =
        dockerData is CommentDockerData && dockerData.cellData is CommentFeedCell

    override fun getAbsFeedCellFromCommentCell(dockerData: IDockerData<AbsFeedCell>): AbsFeedCell? =
        (dockerData as? CommentDockerData)?.cellData

    override fun dissCommentCell(dockerContext: DockerContext, cellType: Int, cellId: Long, like: Boolean, scene: Int) {
        executor.execute {
            ServiceManager.getService(IFeedCellService::class.java)?.dissCell(cellId, cellType, like, scene, 0)
        }
    }

    override fun diggCommentCell(dockerContext: DockerContext, cellType: Int, cellId: Long, like: Boolean, scene: Int) {
        digg(cellType, cellId, like, scene)
    }

    /**
     * Likes or unlikes a comment through the feed cell service, off the main thread; done (if any)
     * hears there whether the server took it.
     */
    @JvmOverloads
    fun digg(cellType: Int, cellId: Long, like: Boolean, scene: Int, done: ((Boolean) -> Unit)? = null) {
        executor.execute {
            val result = ServiceManager.getService(IFeedCellService::class.java)?.diggCell(cellId, cellType, like, scene)
            done?.invoke(result?.isSuccess == true)
        }
    }

    /**
     * The popup's text with a "go" button that opens its schema; the time it was shown goes with
     * the next comment request (last_pop_god_time). listener runs when the popup closes.
     */
    override fun showGuessGodDialog4Feed(popup: LikeInfo.GodPopup, listener: () -> Unit) {
        val activity: Activity = ActivityStackManager.getValidTopActivity() ?: return
        if (activity.isFinishing || popup.content.isNullOrEmpty()) {
            return
        }
        guessGodShowTime = System.currentTimeMillis()
        val builder = AlertDialog.Builder(activity)
            .setMessage(popup.content)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { listener() }
        val schema = popup.schema
        if (!schema.isNullOrEmpty()) {
            builder.setPositiveButton(android.R.string.ok) { _, _ -> SmartRouter.buildRoute(activity, schema).open() }
        }
        builder.show()
    }

    override fun setCurrentComments(comments: List<IDockerData<*>>) {
        currentComments = comments
    }

    override fun getCurrentComments(): List<IDockerData<*>> = currentComments

    override fun getGuessGodDialogShowTime(): Long = guessGodShowTime

    override fun setGuessGodCommentEnterFrom(from: String) {
        guessGodEnterFrom = from
    }

    override fun getGuessGodCommentEnterFrom(): String = guessGodEnterFrom

    /** A comment cell drawn by the docker of its view type. */
    class CommentDockerData(private val cell: AbsFeedCell, private val viewType: Int) : IDockerData<AbsFeedCell> {
        override fun getCellData(): AbsFeedCell = cell

        override fun getViewType(): Int = viewType
    }

    private class CommentDataProvider(private val cellType: Int) : IDockerDataProvider {
        override fun createDockerData(data: ICellData?): IDockerData<*>? =
            (data as? CommentFeedCell)?.let { CommentDockerData(it, cellType) }

        override fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>? = createDockerData(data)

        override fun getCellType(): Int = cellType
    }
}
