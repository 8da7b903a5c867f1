/*
 * Comment feature contract: it hands out the docker and docker-data factories and a comment
 * fragment, wraps feed cells as IDockerData and unwraps them, and forwards digg and diss actions
 * by cell type, id, like flag and scene. It also holds the current comment list and the guess-god
 * dialog's show time and enter-from value.
 */
package com.evsaria.android.i_comment

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.i_comment.callback.AbsCommentFragment
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

interface ICommentService : IService{
     fun initCommentService(marker: CommentMarker)
     fun getCommentSupportedDockerManager(): DockerFactory2
     fun getCommentDockerDataManager(): DockerDataFactory2
     fun createCommentFragment(): AbsCommentFragment
     fun buildCommentCell(feedCell: AbsFeedCell): IDockerData<AbsFeedCell>
     /**
      * Unlike buildCommentCell, this takes the narrower CommentFeedCell and a caller-chosen
      * itemViewType.
      */
     fun buildCommentCellWithItemViewType(
          feedCell: CommentFeedCell,
          itemViewType: Int
     ): IDockerData<AbsFeedCell>
     fun cellIsCommentCell(dockerData: IDockerData<AbsFeedCell>): Boolean
     fun getAbsFeedCellFromCommentCell(dockerData: IDockerData<AbsFeedCell>): AbsFeedCell?
     fun dissCommentCell(
          dockerContext: DockerContext,
          cellType: Int,
          cellId: Long,
          like: Boolean,
          scene: Int
     )

     fun diggCommentCell(
          dockerContext: DockerContext,
          cellType: Int,
          cellId: Long,
          like: Boolean,
          scene: Int
     )
     fun showGuessGodDialog4Feed(popup: LikeInfo.GodPopup, listener: () -> Unit)
     /**
      * Setter paired with getCurrentComments; its entries use IDockerData<*>, not the
      * AbsFeedCell-typed wrappers built above.
      */
     fun setCurrentComments(comments: List<IDockerData<*>>)
     fun getCurrentComments(): List<IDockerData<*>>
     fun getGuessGodDialogShowTime(): Long
     fun setGuessGodCommentEnterFrom(from: String)
     fun getGuessGodCommentEnterFrom(): String
}
