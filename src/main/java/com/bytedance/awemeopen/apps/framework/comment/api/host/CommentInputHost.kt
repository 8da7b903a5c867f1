/*
 * Contract for a host that an input manager attaches to and detaches from; attachInputManager
 * returns a CommentInputHost, so calls can be chained.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.host

import com.bytedance.awemeopen.apps.framework.comment.api.input.CommentInputManager

interface CommentInputHost {
    companion object

    fun attachInputManager(inputManager: CommentInputManager): CommentInputHost

    fun detachInputManager()
}
