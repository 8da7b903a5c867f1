/*
 * Passes a comment report from the view to the attached CommentActionService and turns the
 * callback into view updates keyed by the comment id. onDone reaches onLoadSuccess, while onError
 * and onFinish both reach onLoadFailure with a null second argument.
 */
package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.service.CommentActionService
import com.bytedance.awemeopen.apps.framework.comment.view.CommentView
import com.bytedance.awemeopen.common.comment.CommentDataSource

class CommentActionPresenter : BasePresenter<CommentActionService, CommentView>() {

    /** A digg (type 1) or undigg (type 0) can be sent only while the service is attached. */
    fun canDigg(): Boolean = model != null

    /**
     * With no model attached nothing is sent and the view gets no callback.
     */
    fun reportComment(cid: String, aid: String, type: Int) {
        model?.reportComment(cid, aid, type, object : CommentDataSource{
            override fun onDone() {
                view?.onLoadSuccess(cid)
            }

            override fun onError(e: Exception?) {
                view?.onLoadFailure(cid, null)
            }

            override fun onFinish() {
                view?.onLoadFailure(cid, null)
            }

        })

    }
}
