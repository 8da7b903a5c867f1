/*
 * Base presenter for one element: it lazily builds its event, model and renderer through abstract
 * factories and forwards lifecycle calls to subclass hooks, while show and hide publish through
 * the visibility ObservableData.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

import android.content.Context
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

abstract class ElementPresenter<E : ElementEvent, M : ElementModel, C : SlideConfig, in DATA>(
    val context: Context
) {

    /**
     * Built once on first read without synchronization, so these must only be touched from a
     * single thread.
     */
    val event: E by lazy(LazyThreadSafetyMode.NONE) { createEvent() }

    val model: M by lazy(LazyThreadSafetyMode.NONE) { createModel() }

    internal val view: ElementRenderer<E, M> by lazy(LazyThreadSafetyMode.NONE) { createView() }

    lateinit var config: C
        private set

    /**
     * The cast is unchecked against the erased C, so a wrong config type fails only later, where
     * config is used as C.
     */
    @Suppress("UNCHECKED_CAST")
    fun setConfig(config: SlideConfig) {
        this.config = config as C
    }

    val visibility = ObservableData<Boolean>()

    abstract fun createEvent(): E

    abstract fun createModel(): M

    abstract fun createView(): ElementRenderer<E, M>

    abstract fun createHolder(): ElementConfig

    fun attach(parentView: ViewGroup) {
        // onInitialize runs before the renderer creates its view, so view.rootView is not yet
        // initialized inside it.
        onInitialize()
        view.attach(parentView)
    }

    open fun onCreate() {}

    protected abstract fun onInitialize()

    fun bindData(data: DATA) {
        onBind(data)
    }

    protected abstract fun onBind(data: DATA)

    fun start() {
        onStart()
    }

    protected abstract fun onStart()

    fun stop() {
        onStop()
    }

    protected open fun onStop() {}

    fun destroy() {
        onDestroy()
    }

    protected open fun onDestroy() {}

    fun show() {
        visibility.value = true
    }

    fun hide() {
        visibility.value = false
    }

}
