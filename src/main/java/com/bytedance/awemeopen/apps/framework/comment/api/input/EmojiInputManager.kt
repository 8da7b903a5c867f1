/*
 * Abstract emoji input manager that fixes its name to a constant and leaves the rest to
 * subclasses.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.input

abstract class EmojiInputManager : CommentInputManager {


    override fun getManagerName(): String {
        return "commentInputManager_emoji"
    }
}
