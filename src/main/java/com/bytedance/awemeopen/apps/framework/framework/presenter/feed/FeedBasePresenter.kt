package com.bytedance.awemeopen.apps.framework.framework.presenter.feed

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import org.json.JSONException

abstract class FeedBasePresenter<Model> {
    // 每个Presenter只有一个父节点FeedPresenterGroup，通过递归的父子关系组织成树结构
    private var parent: FeedPresenterGroup<Model>? = null
    private var bound = false
    /**
     * Changes only through select and deselect, and unbind always clears it.
     */
    private var selected = false
    val rootView: View

    constructor(rootView: View) {
        this.rootView = rootView
    }

    protected val context: Context
        get() = rootView.context

    fun setParent(parent: FeedPresenterGroup<Model>?) {
        this.parent = parent
    }

    fun getParent(): FeedPresenterGroup<Model>? {
        return parent
    }

    /**
     * A repeated bind throws when debuggable. Otherwise it is reported and onBind runs again.
     */
    fun bind(data: Model) {
        if (bound) {
            val message = this::class.java.simpleName + " already bind!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(message)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, "AosFeedBasePresenter", message = message)
            }
        }
        bound = true
        onBind(data)
    }

    @Throws(JSONException::class)
    abstract fun onBind(model: Model)

    /**
     * Selecting while unbound throws when debuggable. Otherwise it is reported and selection still
     * happens.
     */
    fun select() {
        if (!bound) {
            val message = this::class.java.simpleName + " must bind before selected!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(message)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, "AosFeedBasePresenter", message = message)
            }
        }
        // Repeated select calls are no-ops, so onSelected fires only on a change.
        if (!selected) {
            selected = true
            onSelected()
        }
    }

    /**
     * Deselecting while unbound throws when debuggable. Otherwise it is reported and the flag is
     * still checked.
     */
    fun deselect() {
        if (!bound) {
            val message = this::class.java.simpleName + " must bind before unSelected!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(message)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, "AosFeedBasePresenter", message = message)
            }
        }
        // onUnselected fires only when the presenter was selected.
        if (selected) {
            selected = false
            onUnselected()
        }
    }

    fun unbind() {
        if (!bound) {
            val message = this::class.java.simpleName + " must bind before unbind!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(message)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, "AosFeedBasePresenter", message = message)
            }
        }
        // Deselect before unbinding so onUnselected runs while the data is still bound. In the
        // release path an unbound call is reported twice, once here and once above.
        deselect()
        bound = false
        onUnbind()
    }

    /**
     * These hooks are empty by default, so leaves override only what they need.
     */
    protected open fun onUnbind() {
    }

    protected open fun onSelected() {
    }

    protected open fun onUnselected() {
    }

    protected val isSelected: Boolean
        get() = selected

    protected fun <T : View> findView(@IdRes id: Int): T {
        return rootView.findViewById(id)
    }

    // the item presenters look views up under this name too
    protected fun findViewById(@IdRes id: Int): View = rootView.findViewById(id)

    /**
     * 从所在树的根节点开始，深度优先寻找第一个类型为clazz的Presenter
     *
     * @return null or found presenter
     */
    fun <T> findAncestor(clazz: Class<T>): T? {
        // Climb to the tree's root group. top stays null for a presenter without a parent.
        var top = parent
        while (top?.getParent() != null) {
            top = top.getParent()
        }
        var res: FeedBasePresenter<Model>?
        if (top == null) {
            res = if (this is FeedPresenterGroup<*>) {
                findInChildren(
                    this as FeedPresenterGroup<Model>,
                    clazz
                )
            } else {
                null
            }
        } else {
            res = findInChildren(
                top,
                clazz
            )
        }
        return res as T?
    }

    /**
     * Depth-first, first match wins, and groups are never returned themselves.
     */
    private fun <T> findInChildren(group: FeedPresenterGroup<Model>?, clazz: Class<T>): FeedBasePresenter<Model>? {
        if (group != null) {
            for (child in group.children) {
                if (child is FeedPresenterGroup<*>) {
                    val found = findInChildren(
                        child as FeedPresenterGroup<Model>?,
                        clazz
                    )
                    if (found != null) {
                        return found
                    }
                } else if (clazz == child.javaClass) {
                    return child
                }
            }
        }
        return null
    }

    companion object
}
