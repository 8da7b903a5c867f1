package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.view.MotionEvent
import android.view.View

/**
 * One page of a paged list: its view, the item it shows and its place in the list. The pager binds
 * it ([bind]), tells it when it becomes the current page or stops being it ([onSelected],
 * [onUnSelected]) and releases it when the page is dropped ([onRelease]).
 */
abstract class ItemHolder<T>(itemView: View) {

    @get:JvmName("itemViewValue")
    val itemView: View = itemView

    @get:JvmName("viewValue")
    val view: View
        get() = itemView

    /** The item bound last, or null before the first bind. */
    @get:JvmName("dataValue")
    var data: T? = null
        private set

    @get:JvmName("modelValue")
    val model: T?
        get() = data

    var position: Int = -1
        private set

    /** True while this holder's page is the selected one. */
    var isActive: Boolean = false
        private set

    fun getItemView(): View = itemView

    fun getView(): View = itemView

    fun getItem(): T? = data

    fun getKey(): T? = data

    open fun getModel(): T? = data

    /** Binds [data] at [position]: remembers both, then lets the page show it. */
    open fun bind(data: T, position: Int) {
        this.data = data
        this.position = position
        bindData(data, position)
    }

    open fun bindData(data: T, position: Int) {
        onBind(data, position)
    }

    protected open fun onBind(data: T, position: Int) {}

    /** Binds the current item again. */
    open fun refresh() {
        val current = data ?: return
        bindData(current, position)
    }

    open fun onSelected() {
        isActive = true
    }

    open fun onUnSelected() {
        isActive = false
    }

    open fun onAttach() {}

    open fun onShow() {}

    open fun onHide() {}

    open fun onStop() {}

    open fun onUnBind() {}

    /** The page is recycled for another item. */
    open fun onRecycle() {
        onUnBind()
    }

    /** The page is dropped from the pager. */
    open fun onRelease() {
        if (isActive) onUnSelected()
        onUnBind()
    }

    /** Whether the holder's content is still loading (a video before its first frame); null: not told. */
    open fun isLoading(): Boolean? = null

    /** Whether the holder's content is playing; null: not told. */
    open fun isPlaying(): Boolean? = null

    /** The host's "more" button was tapped on this item. */
    open fun onMoreClick() {}

    open fun canInterceptTouch(): Boolean = false

    open fun onInterceptTouch(event: MotionEvent?): Boolean = false

    open fun onTouchReset() {}

    open fun canScrollNext(): Boolean = true
}
