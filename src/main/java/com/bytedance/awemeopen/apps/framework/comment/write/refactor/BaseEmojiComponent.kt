/*
 * Abstract presenter base for emoji components. While it is being constructed, it subscribes to
 * three panel abilities through AbilityFacade, scoped to the page's lifecycle owner. Each
 * subscription is routed to an open hook (onCommentEvent, onCommentVisible or onCommentDismissed),
 * and each hook does nothing by default. Binding casts the ViewFinder to PanelView and keeps its
 * root view. The publish action handler is created the first time it is requested and then reused.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade
import com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor.PublishActionHandler
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.IEmojiGifAbility

abstract class BaseEmojiComponent(cmtContext: CommentContext) :
    BasePresenter<ViewFinder>(cmtContext) {

    /**
     * Created only on first access.
     */
    private val mEmojiGifAbility by lazy { IEmojiGifAbility.create(cmtContext) }

    private var emojiGifPresenter: PublishActionHandler? = null

    /**
     * Stays null until bindView runs, so subclasses must handle null before binding.
     */
    protected var view: View? = null
        private set


    init {
        cmtContext.pageOwner.lifecycleOwner.let { owner ->
            AbilityFacade.observeAbility(
                PanelStateAbility::class.java,
                owner,
            ) {
                // A null emission is dropped, so onCommentEvent always receives a non-null
                // CommentWriteParams.
                if (it != null) onCommentEvent(it)
            }
            AbilityFacade.observeAbility(
                PanelFlagAbility::class.java,
                owner,
            ) {
                // The emitted value is ignored; any emission triggers the hook.
                onCommentVisible()
            }
            AbilityFacade.observeAbility(
                PanelBooleanAbility::class.java,
                owner,
            ) {
                onCommentDismissed()
            }
        }
    }

    /**
     * Builds the handler lazily and caches it. If createCallback returns null, the next call tries
     * again.
     */
    protected fun getEmojiGifPresenter(): PublishActionHandler? {
        if (emojiGifPresenter == null) {
            emojiGifPresenter = PublishActionHandler.createCallback(cmtContext)
        }
        return emojiGifPresenter
    }


    override fun bindUi(viewFinder: ViewFinder) {
        // Throws ClassCastException if the finder is not a PanelView.
        bindView(viewFinder as PanelView)
    }

    protected open fun bindView(viewProvider: PanelView) {
        // This calls BasePresenter.bindUi rather than the override above, so there is no
        // recursion. Subclasses that override bindView must call super so that both the base
        // binding and the view field are set.
        super.bindUi(viewProvider)
        view = viewProvider.getView()
    }

    open fun onCommentEvent(e: CommentWriteParams) {}

    open fun onCommentVisible() {}

    open fun onCommentDismissed() {}
}
