/*
 * Maps string tags to the sub-components of the comment input panel. Each call to createComponent
 * builds a fresh presenter that is bound to the given CommentInputContext and receives the tag, so
 * every component shares that context's state and knows its own key.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import com.bytedance.awemeopen.apps.framework.comment.api.input.CommentInputManager
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.CommentKeyboardAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.CommentPublishAbility
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.DefaultSendValidator
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.EditTextPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.EmojiButtonPresenter

class CommentInputComponentFactory {
    /**
     * Eleven tags in a fixed order. It includes at, video_reply, multi, hint, image and photo,
     * none of which has a case in createComponent.
     */
    private val allTags: ArrayList<String>
    /**
     * Four tags, each also in allTags. Of these, only hint yields null from createComponent.
     */
    private val subsetTags: ArrayList<String>
    fun createComponent(
        inputContext: CommentInputContext,
        tag: String
    ): CommentInputPresenter<*>? {
        // Matching is exact and case-sensitive. A new component needs a branch here, or its tag
        // falls through to null.
        when (tag) {
            "commentInputManager_emoji" -> return EmojiButtonPresenter(inputContext, tag)
            "commentInputManager_keyboard" -> return CommentKeyboardAbility(inputContext, tag)
            "commentInputManager_publish" -> return CommentPublishAbility(inputContext, tag)
            "commentInputManager_edit" -> return EditTextPresenter(inputContext, tag)
            "commentInputManager_checker" -> return DefaultSendValidator(inputContext, tag)
        }
        return null
    }

    init {
        allTags = ArrayList<String>().apply {
            add("commentInputManager_at")
            add("commentInputManager_emoji")
            add("commentInputManager_edit")
            add("commentInputManager_video_reply")
            add("commentInputManager_keyboard")
            add("commentInputManager_publish")
            add("commentInputManager_multi")
            add("commentInputManager_checker")
            add("commentInputManager_hint")
            add("commentInputManager_image")
            add("commentInputManager_photo")
        }
        subsetTags = ArrayList<String>().apply {
            add("commentInputManager_keyboard")
            add("commentInputManager_publish")
            add("commentInputManager_checker")
            add("commentInputManager_hint")
        }
    }
}
