/*
 * Manages the presenters of the comment input panel, keyed by tag. getInputContext builds the
 * shared input context, and onItemClick uses it to create a presenter through the factory and
 * cache the clicked view under that tag. onResult sends keyboard results to the publish component
 * and all others to the presenter whose tag matches the manager name. onShow, onHide and
 * visibility changes are passed to every listed presenter, and destroying the page owner triggers
 * onHide.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParams
import com.bytedance.awemeopen.apps.framework.comment.api.input.CommentInputManager as CommentInputService
import com.bytedance.awemeopen.apps.framework.comment.api.input.KeyboardInputManager as OnKeyBoardService
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerListener
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView

class CommentInputManager(private val param: CommentInputParams, private val proxy: InputManagerView) : InputManagerListener {
    private var inputContext: CommentInputContext? = null
    private val presenterFactoryLazy: Lazy<CommentInputComponentFactory> = lazy { CommentInputComponentFactory() }
    private val presenterFactory: CommentInputComponentFactory by presenterFactoryLazy
    /**
     * At most one presenter per tag after onItemClick, since it removes any existing one first.
     */
    private val presenters: MutableList<CommentInputPresenter<*>> = mutableListOf()

    fun getLifecycleOwner(): LifecycleOwner {
        return param.mPageOwner.lifecycleOwner;
    }

    // Builds a fresh input context on every call.
    fun getInputContext(): CommentInputContext? {
        createInputContext(param)
        return inputContext
    }

    override fun onItemClick(tag: String, view: View?) {
        val presenter: CommentInputPresenter<*>? = presenters.find { it.getTag() == tag }
        presenter?.let { hidePresenter(tag) }
        // Throws if getInputContext has never been called, because inputContext is still null.
        val newPresenter = presenterFactory.createComponent(inputContext!!, tag)
        newPresenter?.let {
            presenters.add(it)
            // The view is cached only when the factory returned a presenter, so show() can find it
            // later.
            view?.let { tagView ->
                inputContext?.params?.viewCache?.put(tag, tagView)
            }
        }
    }

    /**
     * An unknown tag does nothing; a known one is released, unlisted and its cached view dropped.
     */
    fun hidePresenter(tag: String) {
        val presenter: CommentInputPresenter<*>? = presenters.find { it.getTag() == tag }
        presenter?.let {
            it.onRelease()
            presenters.remove(it)
            inputContext?.params?.viewCache?.remove(tag)
        }
    }

    private fun createInputContext(params: CommentInputParams) {
        val param = params
        val context = CommentInputContext(params.mPageOwner.activity as Context, this.param.mPageOwner)
        context.params = param
        context.inputManager = proxy
        context.panelVisible = false
        this.inputContext = context
    }

    override fun onResult(service: CommentInputService?) {
        if (service?.getManagerName() == "commentInputManager_keyboard") {
            val publishComponent = inputContext?.publishComponent
            publishComponent?.let {
                it.addCallback(service as OnKeyBoardService)
            }
        } else {
            // With a null service the name is null, so a presenter whose tag is also null would
            // receive null as its item.
            var p: CommentInputPresenter<*>? = null
            for (pp in presenters) {
                if (service?.getManagerName() == pp.getTag()) {
                    p = pp
                    break
                }
            }
            p?.setCurrentItem(service)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        for (p in presenters) {
            p.onInputVisibilityChanged(visible)
        }
    }

    private val destroyObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            this@CommentInputManager.onHide()
        }
    }

    override fun onShow() {
        // The same observer instance is registered each time, so destroy triggers onHide once.
        getLifecycleOwner().lifecycle.addObserver(destroyObserver)
        for (p in presenters) {
            p.show()
        }
    }

    /**
     * Presenters are released but stay listed, so a later onShow shows them again.
     */
    override fun onHide() {
        for (p in presenters) {
            p.onRelease()
        }
    }
}
