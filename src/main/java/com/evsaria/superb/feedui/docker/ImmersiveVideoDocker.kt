/*
 * Builds the holder for immersive video cells and ties its parts together through the holder's
 * partRegistry. The holder registers itself there as the CellListenerRegistry, so parts can add
 * touch listeners, and a long press on the cell goes to those listeners. The video part's progress
 * reports are passed on to the comment part. On each bind the remind part becomes the comment
 * part's callback, and recycling reaches the comment part after the base holder.
 */
package com.evsaria.superb.feedui.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.DockerPanelPart
import com.evsaria.superb.feedui.docker.part.ImmersiveCommentDocker
import com.evsaria.superb.feedui.docker.part.ImmersiveRemindPart
import com.evsaria.superb.feedui.docker2.FeedCellDockerProvider.FeedCellDockerData
import com.evsaria.superb.i_feedui.FeedUIConstants

/**
 * Docker of view type IMMERSIVE_VIDEO: a video of an immersive (full-screen) channel: the video,
 * its author and text, its top comment revealed while the video plays, the menu on a long press.
 */
class ImmersiveVideoDocker : AbsFeedDocker<ImmersiveVideoDocker.ImmersiveViewHolder, FeedCellDockerData>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImmersiveViewHolder {
        return ImmersiveViewHolder(inflater.inflate(R.layout.feedui_cell_type_immersive_video, parent, false), getViewType())
    }

    override fun getViewType(): Int = FeedUIConstants.ViewType.IMMERSIVE_VIDEO

    class ImmersiveViewHolder(itemView: View, viewType: Int) : VideoDocker.VideoCellViewHolder(itemView, viewType), CellListenerRegistry {
        /**
         * Insertion-ordered, so listeners are asked in the order they were added; adding the same
         * listener twice has no effect.
         */
        private val touchListeners = LinkedHashSet<TouchEventListener>()

        init {
            // registered before the parts, which look it up when they are made
            partRegistry.register(CellListenerRegistry::class.java, this)
            // any stops at the first listener that returns true; with no listeners, or none
            // consuming it, the long press is reported as not handled.
            itemView.setOnLongClickListener { touchListeners.any { it.onLongPress() } }
        }

        /**
         * Property initializers and init blocks run in the order written, so these parts are made
         * only after the registration above.
         */
        private val commentPart = ImmersiveCommentDocker(itemView.findViewById(R.id.feedui_immersive_comment_container))
        private val remindPart = ImmersiveRemindPart(itemView, partRegistry)
        private val panelPart = DockerPanelPart(itemView, partRegistry)
        override val videoPart = object : VideoDocker.CellVideoHolder(itemView, partRegistry) {
            override fun onProgressUpdate(duration: Int, position: Int) {
                super.onProgressUpdate(duration, position)
                // Position comes first here and duration second, widened to Long and Double:
                // duration 30000 and position 12000 arrive as (12000L, 30000.0).
                commentPart.onDurationReported(position.toLong(), duration.toDouble())
            }
        }

        override fun addTouchEventListener(listener: TouchEventListener) {
            touchListeners.add(listener)
        }

        override fun onBindViewHolder(context: DockerContext, dockerData: FeedCellDockerData) {
            super.onBindViewHolder(context, dockerData)
            val cell = dockerData.getFeedCell()
            videoPart.bind(context, cell, partRegistry)
            remindPart.bind(context, cell)
            // Set again on every bind, before the comment part is bound.
            commentPart.callback = remindPart
            commentPart.bind(context, cell)
            panelPart.bind(context, cell)
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            commentPart.onRecycle()
        }
    }
}
