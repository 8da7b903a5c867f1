/*
 * Holds the state shared by one comment panel: the host Context, the page owner, a color mode that
 * starts as light, an enabled flag, and the current CommentPanel session and CommentRoot panel.
 * The setters fill in the session, panel and flag. Readers use the open getters, so a subclass can
 * override any of them.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch

import android.content.Context
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

open class CommentContext(
    private val context: Context,
    pageOwner: AosPageOwner
) {
    /**
     * Nothing in this class changes it from MODE_LIGHT, so only an override of getColorMode can
     * report another mode.
     */
    private var colorMode: CommentColorMode = CommentColorMode.MODE_LIGHT
    private var commentEnabled: Boolean = false
    val pageOwner: AosPageOwner

    private var session: CommentPanel? = null

    private var panel: CommentRoot<*>? = null

    private var extras = mutableMapOf<String, Any>()

    init {
        this.pageOwner = pageOwner
    }

    open fun getContext(): Context {
        return context
    }

    open fun getColorMode(): CommentColorMode {
        return colorMode
    }

    open fun isCommentEnabled(): Boolean {
        return commentEnabled
    }

    /**
     * Reads the same field as getPanel, so the two always agree.
     */
    open val commentRoot: CommentRoot<*>?
        get() = panel

    open fun getPanel(): CommentRoot<*>? {
        return panel
    }

    open fun getSession(): CommentPanel? {
        return session
    }

    fun setSession(session: CommentPanel?) {
        this.session = session
    }

    fun setCommentEnabled(commentEnabled: Boolean) {
        this.commentEnabled = commentEnabled
    }

    fun setPanel(panel: CommentRoot<*>?) {
        this.panel = panel
    }

    /**
     * Returns the same constructor context as getContext, but it cannot be overridden.
     */
    fun getHostContext(): Context {
        return context
    }
}
