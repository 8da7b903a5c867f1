/*
 * Base for comment UI pieces: subclasses supply the view finder, the view, and how a colour mode
 * is applied, and the Android context is read from the comment context.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ui

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext

abstract class BaseViewComponent<F : ViewFinder?>(private val cmtContext: CommentContext?) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var view: View
    private var containerView: View? = null
    private val viewFinderLazy: Lazy<F> = lazy { createViewFinder() }
    /**
     * Null whenever the component was built without a comment context.
     */
    val context: Context?
        get() = cmtContext?.getContext()

    abstract fun createViewFinder(): F

    fun setContainerView(containerView: View?) {
        this.containerView = containerView
    }

    abstract fun createView(
        context: Context?,
        containerView: View?
    ): View?

    abstract fun applyColorMode(view: View?, colorMode: CommentColorMode?, isEntity: Boolean)
}
