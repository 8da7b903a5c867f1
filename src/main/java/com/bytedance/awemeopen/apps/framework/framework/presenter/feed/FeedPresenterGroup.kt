/*
 * Composite feed presenter that passes bind, select, deselect and unbind to each child in
 * insertion order. The group's own flags gate onSelected and onUnselected, so children are
 * selected or deselected only when the group's state changes. A child added later is not bound or
 * selected until the next such cascade.
 */
package com.bytedance.awemeopen.apps.framework.framework.presenter.feed

import android.view.View

class FeedPresenterGroup<Model>(rootView: View) : FeedBasePresenter<Model>(rootView) {
    val children: MutableList<FeedBasePresenter<Model>> = ArrayList()

    override fun onBind(data: Model) {
        for (child in children) {
            child.bind(data)
        }
    }

    override fun onSelected() {
        for (child in children) {
            child.select()
        }
    }

    override fun onUnselected() {
        for (child in children) {
            child.deselect()
        }
    }

    override fun onUnbind() {
        for (child in children) {
            child.unbind()
        }
    }

    fun addChild(child: FeedBasePresenter<Model>): FeedPresenterGroup<Model> {
        if (!children.contains(child)) {
            child.setParent(this)
            children.add(child)
        }
        return this
    }
}
