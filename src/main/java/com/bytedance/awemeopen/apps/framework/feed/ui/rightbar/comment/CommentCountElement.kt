/*
 * Renders the comment-count entry of the feed's right bar. createView inflates the layout, and
 * onViewCreated looks up its four views, attaches one debounced click listener and subscribes to
 * the model's comment count. The expandCommentClickArea flag in the comment config decides which
 * view receives clicks, and it is read once, when the view is created. A click plays a press
 * animation on the icon and sets the event's enabled state to false. Each count the model emits is
 * written to the text view through CountFormatUtils.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.ViewScaleUtils

class CommentCountElement(
    context: Context,
    event: CommentEvent,
    model: CommentModel
) : ElementRenderer<CommentEvent, CommentModel>(context, event, model) {

    /**
     * These are assigned in onViewCreated, and reading any of these lateinit views before that
     * call throws.
     */
    private lateinit var commentLayout: LinearLayout
    private lateinit var commentContainer: FrameLayout
    private lateinit var commentImage: ImageView
    private lateinit var tvCommentCount: TextView


    /**
     * 评论点击事件
     */
    private val commentClickListener = object : DebounceClickListener() {
        override fun onThrottledClick(v: View) {
            ViewScaleUtils.playPressAnimation(commentImage)
            event.setEnabled(false)
        }
    }

    override fun createView(parentView: ViewGroup): View {
        return LayoutInflater.from(parentView.context).inflate(
            R.layout.aos_common_feed_layout_video_comment_count,
            parentView, false
        )
    }

    override fun onViewCreated() {
        commentLayout = rootView.findViewById(R.id.comment_view_layout)
        commentContainer = rootView.findViewById(R.id.comment_container)
        commentImage = rootView.findViewById(R.id.comment_image)
        tvCommentCount = rootView.findViewById(R.id.tv_comment_count)

        // When the flag is set, the whole LinearLayout takes clicks; otherwise only the
        // FrameLayout around the icon does, so the listener is attached to exactly one of the two.
        if (AosExtConfig.instance.getCommentConfig().expandCommentClickArea) {
            commentLayout.setOnClickListener(commentClickListener)
        } else {
            commentContainer.setOnClickListener(commentClickListener)
        }
        model.observeCommentCount {
            CountFormatUtils.setDisplayCount(tvCommentCount, it)
        }
    }
}
