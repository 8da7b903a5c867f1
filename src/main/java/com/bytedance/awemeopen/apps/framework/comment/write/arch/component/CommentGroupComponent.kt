/*
 * Component with children. After binding its own ui, it creates children from the same context,
 * binds each into its own view (or the root view when it has none), then calls initChildren.
 * Lifecycle calls reach the parent first and then each child in creation order, and destroy
 * follows the same order.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.component

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext

abstract class CommentGroupComponent(context: CommentContext) : CommentComponent(context) {
    private var children: MutableList<CommentComponent> = ArrayList<CommentComponent>()

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        // Children are appended to the list, not swapped in.
        children.addAll(createChildren(getCommentContext()))
        children.forEach({ child ->
            // 子组件绑定到当前组件的ui视图上，没有时使用根布局
            val container = getUiComponent()?.view ?: rootView
            child.bindView(container)
        })
        // initChildren runs only after every child is bound.
        setupChildren()
    }

    private fun setupChildren() {
        val lifecycle = getLifecycleComponent()
        initChildren()
    }

    override fun onStart() {
        super.onStart()
        children.forEach({ c: CommentComponent -> c.onStart() })
    }

    override fun onResume() {
        super.onResume()
        children.forEach({ c: CommentComponent -> c.onResume() })
    }

    override fun onPause() {
        super.onPause()
        children.forEach({ c: CommentComponent -> c.onPause() })
    }

    override fun onStop() {
        super.onStop()
        children.forEach({ c: CommentComponent -> c.onStop() })
    }

    override fun onDestroy() {
        // The parent's presenter is released before any child is destroyed.
        super.onDestroy()
        children.forEach({ c: CommentComponent -> c.onDestroy() })
    }

    /**
     * 子组件绑定完成后调用
     */
    abstract fun initChildren()
    abstract fun createChildren(context: CommentContext): List<CommentComponent>
}
