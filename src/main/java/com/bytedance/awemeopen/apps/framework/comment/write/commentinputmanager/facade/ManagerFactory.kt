/*
 * Builds a comment input manager for a page and its feed params. It registers the emoji, edit,
 * keyboard, publish and checker tags before clearing the manager's input.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade

import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParams
import com.bytedance.awemeopen.apps.framework.comment.api.param.FeedCommentParams
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputManagerImpl
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

object ManagerFactory {

    fun createManager(
        owner: AosPageOwner,
        feedCommentService: FeedCommentParams,
        publishScene: String?
    ): InputManagerView {
        val inputParams =
            CommentInputParams(owner, feedCommentService, publishScene ?: "unknown")

        val manager = CommentInputManagerImpl(inputParams)
        // Each of the five tags is registered with a null view.
        manager.bindTagView("commentInputManager_emoji", null)
        manager.bindTagView("commentInputManager_edit", null)
        manager.bindTagView("commentInputManager_keyboard", null)
        manager.bindTagView("commentInputManager_publish", null)
        manager.bindTagView("commentInputManager_checker", null)
        manager.clearInput()
        return manager as InputManagerView
    }
}
