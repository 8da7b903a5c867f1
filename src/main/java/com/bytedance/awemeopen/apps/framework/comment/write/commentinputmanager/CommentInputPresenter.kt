/*
 * Base for one tagged entry of the comment input panel, holding the shared input context and the
 * item most recently routed to it. show() looks up the view cached for its tag and, if found,
 * attaches a provider; the call then runs attachView, this onViewAttached, bindViewProvider and
 * BasePresenter.onViewAttached, and ends in bindUi. onShow runs afterwards in every case.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.input.CommentInputManager as CommentInputService
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade
import com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder

abstract class CommentInputPresenter<E>(
    context: CommentInputContext,
    private val tag: String?
) : BasePresenter<ViewFinder>(context) {
    val inputContext: CommentInputContext = context
    private var currentItem: E? = null

    public override fun onViewAttached(viewFinder: ViewFinder) {
        // Throws ClassCastException for any finder that is not a CommentInputTagViewProvider.
        bindViewProvider(viewFinder as CommentInputTagViewProvider)
    }

    fun setCurrentItem(item: CommentInputService?) {
        // E is erased, so this cast never fails here; a wrong type only surfaces where
        // getCurrentItem's result is used as E.
        currentItem = item as? E
    }

    /**
     * Registers the ability against the input context's lifecycle owner and returns the same
     * instance for chaining.
     */
    fun <T : Ability> attachAbility(clazz: Class<T>, ability: T): T {
        inputContext.lifecycleOwner.let { owner ->
            AbilityFacade.registerAbility(clazz, ability, owner)
        }
        return ability
    }

    fun isAvailable(): Boolean {
        return true
    }

    /**
     * Subclasses overriding this should call super to keep bindUi running.
     */
    protected open fun bindViewProvider(viewProvider: CommentInputTagViewProvider) {
        super.onViewAttached(viewProvider)
    }

    fun getCurrentItem(): E? {
        return currentItem
    }

    /**
     * Reads the view cache on each call, so it reflects views added or removed by the manager
     * after construction.
     */
    private val viewProvider: CommentInputTagViewProvider = object : CommentInputTagViewProvider {
        override fun getTagView(tag: String?): View? {
            // A null tag or missing cache gives null.
            return tag?.let { inputContext.params?.viewCache?.get(it) }
        }
    }

    fun getTag(): String? {
        return tag
    }

    open fun onInputVisibilityChanged(visible: Boolean) {}

    fun show() {
        // The view provider is only attached when a view has been cached for this tag.
        val view =
            viewProvider.getTagView(tag)
        if (view != null) {
            attachView(viewProvider)
        }
        onShow()
    }

    open fun onShow() {

    }
}
