/*
 * Base for comment presenters that hold a view finder of type V. attachView stores the finder and
 * calls onViewAttached, whose default passes a non-null finder on to bindUi; the remaining methods
 * are empty lifecycle hooks.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter

import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder

abstract class BasePresenter<V : ViewFinder?>(val cmtContext: CommentContext) {
    private var viewFinder: V? = null

    fun attachView(viewFinder: ViewFinder?) {
        // Unchecked cast: V is erased, so a finder of the wrong type is not rejected here.
        this.viewFinder = viewFinder as V
        onViewAttached(viewFinder)
    }

    protected open fun onViewAttached(viewProvider: V) {
        // A null finder is stored but bindUi is skipped.
        viewProvider?.let { bindUi(it) }
    }

    // the comment panel presenters bind their views here
    open fun bindUi(viewFinder: ViewFinder) {}

    open fun onStart() {
    }

    open fun onPause() {
    }

    open fun onRelease() {
    }

    open fun onResume() {

    }

    open fun onStop() {

    }
}
