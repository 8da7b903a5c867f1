/*
 * Base unit of the comment panel that pairs an optional view component with an optional presenter,
 * both built in bindView from the shared CommentContext. Before bindView runs the presenter is
 * null, so lifecycle calls only run the subclass do* hooks. Each lifecycle method runs its do*
 * hook first and then forwards to the presenter; destroy maps to the presenter's onRelease.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.component

import android.view.View
import androidx.annotation.CallSuper
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.BaseViewComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder

abstract class CommentComponent(private val commentContext: CommentContext) {
    private var uiComponent: BaseViewComponent<out ViewFinder?>? = null
    private var lifecycleComponent: BasePresenter<out ViewFinder?>? = null
    protected fun getUiComponent(): BaseViewComponent<out ViewFinder?>? {
        return uiComponent
    }

    protected fun getCommentContext(): CommentContext {
        return commentContext
    }

    fun getLifecycleComponent(): BasePresenter<out ViewFinder?>? {
        return lifecycleComponent
    }

    /**
     * 获取到子组件Ui，子组件传入的view进行绑定，否则绑定到默认View
     */
    open fun bindView(rootView: View) {
        // Calling bindView again replaces both components with fresh instances.
        uiComponent = createUi(commentContext)
        lifecycleComponent = createLifecycle(commentContext)
        val ui: BaseViewComponent<*>? = uiComponent
        if (ui != null) {
            ui.setContainerView(rootView)
            @Suppress("UNCHECKED_CAST")
            val view = (ui as BaseViewComponent<ViewFinder>).createView(rootView.context, rootView)
            (ui as BaseViewComponent<ViewFinder?>).view = if (view != null) view else rootView
            (ui as BaseViewComponent<ViewFinder?>).applyColorMode(
                (ui as BaseViewComponent<ViewFinder?>).view,
                commentContext.getColorMode(),
                commentContext.isCommentEnabled()
            )
            // The presenter gets a ViewFinder only when a ui exists. With a null ui it is created
            // but never attached to a view.
            val lc = lifecycleComponent
            if (lc != null) {
                @Suppress("UNCHECKED_CAST")
                (lc as BasePresenter<ViewFinder?>).attachView(
                    (ui as BaseViewComponent<ViewFinder?>).createViewFinder()
                )
            }
        }
    }

    abstract fun createUi(context: CommentContext): BaseViewComponent<out ViewFinder?>?
    abstract fun createLifecycle(context: CommentContext): BasePresenter<out ViewFinder?>?

    @CallSuper
    open fun onStart() {
        // The subclass hook runs before the presenter sees the event; the other lifecycle methods
        // use the same order.
        doStart()
        val lc = lifecycleComponent
        lc?.onStart()
    }

    open fun doStart() {}

    @CallSuper
    open fun onResume() {
        doResume()
        val lc = lifecycleComponent
        lc?.onResume()
    }

    open fun doResume() {}

    @CallSuper
    open fun onPause() {
        doPause()
        val lc = lifecycleComponent
        lc?.onPause()
    }

    open fun doPause() {}

    @CallSuper
    open fun onStop() {
        doStop()
        val lc = lifecycleComponent
        lc?.onStop()
    }

    open fun doStop() {}

    @CallSuper
    open fun onDestroy() {
        doDestroy()
        val lc = lifecycleComponent
        // Destroy is forwarded as onRelease, which releases the presenter.
        lc?.onRelease()
    }

    open fun doDestroy() {}
}
