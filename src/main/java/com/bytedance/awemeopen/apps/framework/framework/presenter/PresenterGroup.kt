/*
 * Composite presenter that passes bind and unbind to its children in insertion order, so each
 * child's own pairing check still applies.
 */
package com.bytedance.awemeopen.apps.framework.framework.presenter

import android.view.View

class PresenterGroup<Model>(rootView: View) :
    BasePresenter<Model>(rootView) {
    val children: MutableList<BasePresenter<Model>> = ArrayList()

    override fun onBind(data: Model) {
        for (child in children) {
            child.bind(data)
        }
    }

    override fun onUnbind() {
        for (child in children) {
            child.unbind()
        }
    }

    fun addChild(child: BasePresenter<Model>): PresenterGroup<Model> {
        // A child already in the list (by equals) is ignored, and the group returns itself either
        // way so calls can be chained.
        if (!children.contains(child)) {
            child.setParent(this)
            children.add(child)
        }
        return this
    }
}
