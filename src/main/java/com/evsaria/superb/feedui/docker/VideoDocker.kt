package com.evsaria.superb.feedui.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.DebugInfoPresenter
import com.evsaria.superb.feedui.docker.part.FeedTextContentPart
import com.evsaria.superb.feedui.docker.part.FeedVideoHolder
import com.evsaria.superb.feedui.docker.part.HeaderPart
import com.evsaria.superb.feedui.docker2.FeedCellDockerProvider.FeedCellDockerData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.video.viewholder.part.VideoPartHolder

/**
 * Docker of view type VIDEO: a video post in a plain (non-immersive, non-stage) list: its author's
 * header, its text, its video playing inline when the list gives it the focus, the debug line.
 */
class VideoDocker : AbsFeedDocker<VideoDocker.VideoViewHolder, FeedCellDockerData>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(inflater.inflate(R.layout.feedui_cell_type_video, parent, false), getViewType())
    }

    override fun getViewType(): Int = FeedUIConstants.ViewType.VIDEO

    class VideoViewHolder(itemView: View, viewType: Int) : VideoCellViewHolder(itemView, viewType) {
        private val headerPart = HeaderPart(itemView, partRegistry)
        private val textPart = FeedTextContentPart(itemView, partRegistry)
        override val videoPart = CellVideoHolder(itemView, partRegistry)
        private val debugPart = DebugInfoPresenter(itemView)

        override fun onBindViewHolder(context: DockerContext, dockerData: FeedCellDockerData) {
            super.onBindViewHolder(context, dockerData)
            val cell = dockerData.getFeedCell()
            headerPart.bind(context, cell)
            textPart.bind(context, cell)
            videoPart.bind(context, cell, partRegistry)
            debugPart.bind(context, cell)
        }

        override fun onFollowChanged(userInfo: UserInfo) = headerPart.rebind()
    }

    /** A video cell's holder: the list plays its video part when it gives the cell the focus. */
    abstract class VideoCellViewHolder(itemView: View, viewType: Int) : AbsFeedDocker.AbsFeedViewHolder<FeedCellDockerData>(itemView, viewType) {
        abstract val videoPart: FeedVideoHolder

        override fun canAutoPlay(): Boolean = true

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean = videoPart.getVideoView().getGlobalVisibleRect(rect)

        override fun getContentTotalHeight(): Int = videoPart.getVideoView().height

        override fun play() = videoPart.resumePlayback()

        override fun stop() = videoPart.pausePlayback()

        override fun isPlaying(): Boolean = videoPart.isVideoPlaying()

        override fun isStarted(): Boolean = videoPart.isActiveState()

        override fun isComplete(): Boolean = videoPart.isPlaybackCompleted()
    }

    /** A feed cell's video (feedui_cell_video), which the cell's other parts find as its VideoPartHolder. */
    open class CellVideoHolder(itemView: View, partRegistry: DependencyContainer) : FeedVideoHolder() {
        init {
            videoView = itemView.findViewById(R.id.feedui_cell_video)
            partRegistry.register(VideoPartHolder::class.java, this)
        }
    }
}
