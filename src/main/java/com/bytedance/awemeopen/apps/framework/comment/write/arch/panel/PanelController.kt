/*
 * Connects a comment panel to an Android lifecycle. The constructor registers an observer whose
 * callbacks forward each lifecycle event to the matching onXxx2 method, and each of those calls a
 * subclass hook and the presenter. attach() must be called to build the presenter: createUi
 * receives the lazily made context, and the presenter is bound to the view from createView. Until
 * attach runs, lifecycle events reach only the after* hooks.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.panel

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.component.CommentComponent

abstract class PanelController(private val lifecycleOwner: LifecycleOwner) {
    private var presenter: CommentComponent? = null
    /**
     * Lazy, so the abstract createCmtContext is first called when cmtContext is read, normally
     * inside bindPresenter, not during construction.
     */
    private val cmtContextLazy = lazy { createCmtContext() }
    protected val cmtContext: CommentContext by cmtContextLazy
    abstract fun createCmtContext(): CommentContext
    private var attached: Boolean = false
    init {
        // If the owner is already started, the registry replays ON_START and ON_RESUME at once, so
        // the hooks can run before the subclass has finished constructing.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                this@PanelController.onStart2()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                this@PanelController.onResume2()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                this@PanelController.onPause2()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                this@PanelController.onStop2()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                this@PanelController.onDestroy2()
            }
        })

    }

    fun attach(){
        bindPresenter()
        attached = true
    }

    /**
     * Returning null leaves the panel without a presenter, and every later lifecycle forward is
     * skipped.
     */
    abstract fun createUi(cmtContext: CommentContext): CommentComponent?
    protected open fun bindPresenter() {
        presenter = createUi(cmtContext)
        presenter?.let { p ->
            p.bindView(createView())
        }

    }
    abstract fun createView(): View
    fun onStart2(){
        // On start the presenter runs before afterStart, while every other event runs the hook
        // first and the presenter second.
        presenter?.onStart()
        afterStart()
    }
    open fun afterStart() {

    }

    fun onResume2() {
        afterResume()
        presenter?.onResume()
    }
    open fun afterResume() {

    }

    fun onPause2(){
        afterPause()
        presenter?.onPause()

    }
    open fun afterPause() {
    }

    fun onStop2() {
        afterStop()
        presenter?.onStop()
    }
    open fun afterStop() {

    }

    fun onDestroy2() {
        afterDestroy()
        presenter?.onDestroy()
    }
    open fun afterDestroy() {

    }
}
