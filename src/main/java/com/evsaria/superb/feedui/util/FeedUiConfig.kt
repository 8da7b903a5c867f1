package com.evsaria.superb.feedui.util

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider

/** Display rules of the feed cells that the settings (FeedSettings) drive. */
object FeedUiConfig {

    /** When and how a cell's comments (the god comments under a cell) are shown. */
    object CommentDisplayChecker {
        /** Comment reveal style 2: in an immersive channel the comments start folded and show after a delay. */
        private const val REVEAL_STYLE_DELAYED = 2

        /** The delay before a shown cell reveals its comments: the setting comment_reveal_time, in seconds. */
        @JvmStatic
        fun getDelayMillis(): Long = FeedSettings.getCommentRevealTime() * 1000L

        /** True when the cell's comments start folded: delayed reveal style in an immersive channel. */
        @JvmStatic
        fun shouldCollapse(cell: AbsFeedCell?, dockerContext: DockerContext?): Boolean {
            if (cell == null || FeedSettings.getCommentRevealStyle() != REVEAL_STYLE_DELAYED) return false
            return dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)?.isImmersiveChannel() == true
        }

        /** Fills a god-comment view (feedui_cell_part_god_comment): the author's name and the comment text. */
        @JvmStatic
        fun bindComment(comment: Comment, view: View) {
            view.findViewById<TextView>(R.id.feedui_tv_cell_part_god_comment_user_name)?.text = comment.userInfo?.name ?: ""
            view.findViewById<TextView>(R.id.feedui_tv_cell_part_god_comment_text_content)?.text = comment.text ?: ""
        }
    }
}
