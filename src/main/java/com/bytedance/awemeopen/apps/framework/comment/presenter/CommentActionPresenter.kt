package com.bytedance.awemeopen.apps.framework.comment.presenter

import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.service.CommentActionService
import com.bytedance.awemeopen.apps.framework.comment.view.CommentView
import com.bytedance.awemeopen.common.comment.CommentDataSource

class CommentActionPresenter : BasePresenter<CommentActionService, CommentView>() {

    fun reportComment(cid: String, aid: String, type: Int) {
        // model is nullable: with no service attached nothing is sent and the view is never
        // notified. onError and onFailure both report a failure for cid with no detail.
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
