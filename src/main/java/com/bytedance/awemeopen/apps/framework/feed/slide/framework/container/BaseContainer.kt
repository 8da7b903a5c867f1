/*
 * Owns a list of groups and fans its lifecycle out to them: create builds them and adds their
 * views to rootView, then bindData, start and stop reach each group, and destroy stops a started
 * container before unbinding.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework.container

import android.content.Context
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup

abstract class BaseContainer<C : SlideConfig, DATA : Any>(
    val context: Context,
    val rootView: ViewGroup,
    private val config: SlideConfig
) {

    private val groups = arrayListOf<BaseGroup<*, *, *, DATA>>()

    /**
     * True between start and stop, so destroy only pauses groups that were resumed.
     */
    private var attached = false

    fun create() {
        initialize()
        groups.addAll(createGroups())
        groups.forEach {
            it.setConfig(config)
            it.setup()
            rootView.addView(it.rootView)
        }
    }

    protected abstract fun initialize()

    protected abstract fun createGroups(): ArrayList<BaseGroup<*, *, *, DATA>>

    fun bindData(data: DATA) {
        onBind(data)
        groups.forEach {
            it.bindData(data)
        }
    }

    protected abstract fun onBind(data: DATA)

    fun destroy() {
        if (attached) {
            stop()
        }
        groups.forEach {
            it.unbind()
        }
        onDestroy()
    }

    protected abstract fun onDestroy()

    open fun onAttach() {}

    fun start() {
        // The subclass hook runs before groups resume here and after they pause in stop, so the
        // two orders mirror each other.
        onStart()
        groups.forEach {
            it.resume()
        }
        attached = true
    }

    protected open fun onStart() {}

    fun stop() {
        groups.forEach {
            it.pause()
        }
        onStop()
        attached = false
    }

    protected open fun onStop() {}

}
