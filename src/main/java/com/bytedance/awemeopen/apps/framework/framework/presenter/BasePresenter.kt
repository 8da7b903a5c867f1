/*
 * Defines a presenter node that binds a model to views under a fixed root view and joins a tree
 * through one PresenterGroup parent. bind and unbind must alternate. A repeated bind, or an unbind
 * with no bind, throws in debuggable builds; in other builds it is only reported and the call goes
 * on. findAncestor climbs to the tree root and searches downward for a leaf of an exact class.
 */
package com.bytedance.awemeopen.apps.framework.framework.presenter

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import java.io.IOException

/**
 * Presenter基类，通过父节点PresenterGroup组织成树结构
 */
abstract class BasePresenter<Model> {
    // 每个Presenter只有一个父节点PresenterGroup，通过递归的父子关系组织成树结构
    private var parent: PresenterGroup<Model>? = null
    /**
     * Guards the bind/unbind pairing; it is set before onBind runs and cleared before onUnbind
     * runs.
     */
    private var bound = false
    val rootView: View

    constructor(rootView: View) {
        this.rootView = rootView
    }

    protected val context: Context
        get() = rootView.context

    fun setParent(parent: PresenterGroup<Model>?) {
        this.parent = parent
    }

    fun getParent(): PresenterGroup<Model>? {
        return parent
    }

    /**
     * In a non-debuggable build the duplicate is only reported, and onBind runs a second time.
     */
    fun bind(data: Model) {
        if (bound) {
            val message = this::class.java.simpleName + " already bind!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(message)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, "AosBasePresenter", "", message, Throwable())
            }
        }
        bound = true
        onBind(data)
    }

    fun unbind() {
        if (!bound) {
            val message = this::class.java.simpleName + " must bind before unbind!"
            if (AoEnvironment.isDebuggable) {
                throw RuntimeException(message)
            } else {
                ExceptionReporter.reportCustomException(ErrorPriority.p1, "AosBasePresenter", "", message, Throwable())
            }
        }
        bound = false
        onUnbind()
    }

    @Throws(IOException::class)
    abstract fun onBind(model: Model)

    abstract fun onUnbind()

    protected fun <T : View> findView(@IdRes id: Int): T {
        return rootView.findViewById(id)
    }

    /**
     * 从所在树的根节点开始，深度优先寻找第一个类型为clazz的Presenter
     *
     * @return null or found presenter
     */
    fun <T : BasePresenter<*>?> findAncestor(clazz: Class<T>): T? {
        // Follows parent links up to the node with no parent; top stays null when this presenter
        // has no parent.
        var top = parent
        while (top?.getParent() != null) {
            top = top.getParent()
        }
        var res: BasePresenter<Model>?
        if (top == null) {
            res = if (this is PresenterGroup<*>) {
                findInChildren(
                    this as PresenterGroup<Model>,
                    clazz
                )
            } else {
                null
            }
        } else {
            res = findInChildren(top, clazz)
        }
        return res as T?
    }

    private fun <T> findInChildren(group: PresenterGroup<Model>?, clazz: Class<T>): BasePresenter<Model>? {
        if (group != null) {
            // Searches depth-first in insertion order. Groups are descended into but never matched
            // themselves, and a leaf matches only when its runtime class equals clazz exactly, so
            // subclasses do not count. Example: for root[A, group[B, C]], searching for C visits
            // A, then B, then returns C.
            for (child in group.children) {
                if (child is PresenterGroup<*>) {
                    val found = findInChildren(
                        child as PresenterGroup<Model>?,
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
