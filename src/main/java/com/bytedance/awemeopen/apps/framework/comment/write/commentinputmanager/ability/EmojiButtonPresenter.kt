/*
 * Wires the emoji button of the comment bar. bindViewProvider finds the view by tag, hooks its
 * click and restyles the button when comments are disabled. Once DefaultSendValidator
 * (inputContext.mentionHandler) allows it through isViewEnabled, a click pushes reply-mode params
 * tagged click_emoji_icon to the publish component. The presenter registers itself as
 * inputContext.inputChangeHandler.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.widget.view.FadeImageView
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputTagViewProvider
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils

class EmojiButtonPresenter(inputContext: CommentInputContext, contextTag: String) :
    CommentInputPresenter<Unit>(inputContext, contextTag), EmojiComponent {

    private var emojiView: View? = null

    init {
        inputContext.inputChangeHandler = attachAbility(EmojiComponent::class.java, this)
    }

    override fun bindViewProvider(provider: CommentInputTagViewProvider) {
        emojiView = provider.getTagView(getTag())
        emojiView?.setOnClickListener {
            onEmojiClick()
        }

        if (!cmtContext.isCommentEnabled()) {
            // Only a FadeImageView gets the substitute icon, tint and FIT_CENTER; any other view
            // keeps its look.
            val imageView = emojiView as? FadeImageView
            if (imageView != null) {
                imageView.setImageResource(R.drawable.aos_write_comment_eomji)
                val color = ContextCompat.getColor(
                    imageView.context, R.color.aos_text_reverse2
                )
                DrawableCompat.setTint(imageView.drawable, color)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        updateEmojiVisibility()
    }

    override fun onInputVisibilityChanged(isVisible: Boolean) {
        // Shows the button for both true and false, so hiding the input never hides it.
        updateEmojiVisibility()
    }

    private fun updateEmojiVisibility() {
        emojiView?.let {
            ViewVisibilityUtils.show(it)
        }
    }

    fun onEmojiClick() {
        val mentionHandler = inputContext.mentionHandler
        // isViewEnabled skips the availability and fast-click checks, so quick repeated taps are
        // not filtered here.
        if (mentionHandler == null || !mentionHandler.isViewEnabled(emojiView)) {
            return
        }

        val mobBuilder = CommentMobParameters.Builder()
        mobBuilder.withClickType("click_emoji_icon")

        val paramsBuilder = CommentWriteParams.Builder()
        paramsBuilder.withText(inputContext.contentText)
            .withMaxLength(inputContext.maxWordCount ?: 0)
            .withReplyMode(true)
        paramsBuilder.withMobParams(mobBuilder.build())
        val writer = inputContext.publishComponent
        writer?.setCommentParams(paramsBuilder.build())
    }
}
