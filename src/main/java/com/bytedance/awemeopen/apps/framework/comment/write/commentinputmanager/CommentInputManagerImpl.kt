/*
 * Adapts one CommentInputParams to the InputManagerView interface by building a
 * CommentInputController in init and keeping that controller's CommentInputContext and listener.
 * Callback registration and edit-text binding go straight to the shared context and its edit
 * handler. Visibility, show and hide, tag clicks and host attachment are forwarded to the
 * controller as listener events. Sending does not write directly: notifySend builds
 * CommentWriteParams, hands them to the publish component, then attaches the current keyboard
 * session. Calls use safe calls on the context, so they do nothing if the controller returned no
 * context, except the context getter, which throws.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.Editable
import android.view.View
import android.content.Context
import android.widget.EditText
import com.bytedance.awemeopen.apps.framework.comment.api.host.CommentInputHost
import com.bytedance.awemeopen.apps.framework.comment.api.input.CommentInputManager
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputManager as CommentInputController
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParams
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriter
import com.bytedance.awemeopen.apps.framework.comment.write.callback.ResultCallback
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerListener
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputRegistry

@SuppressLint("StringFormatInvalid")
class CommentInputManagerImpl(commentInputParam: CommentInputParams) : InputManagerView {
    private var managerContext: CommentInputContext? = null
    private var presenter: InputManagerListener? = null
    private val editable: Editable?
    private val resources: Resources?

    init {
        editable = managerContext?.viewModel?.getDraft(managerContext?.contentGroupId)
        resources = managerContext?.getContextResources()

        val output = CommentInputController(commentInputParam, this)
        managerContext = output.getInputContext()
        // The controller doubles as the listener that receives the forwarded visibility, show,
        // hide and click events.
        presenter = output
    }

    override fun attachInputManager(callback: ResultCallback) {
        // Callbacks added here are notified by CommentInputContext.currentItem whenever the
        // selected sticker changes.
        managerContext?.listeners?.add(callback)
    }

    override fun removeCallback(callback: ResultCallback) {
        managerContext?.listeners?.remove(callback)
    }

    override fun syncEditText(text: EditText?, preferSelf: Boolean) {
        managerContext?.editHandler?.syncEditText(text, preferSelf)
    }

    override fun bindEditText(text: EditText?) {
        managerContext?.editHandler?.bindEditText(text)
    }

    override fun unbindEditText(target: EditText?) {
        managerContext?.editHandler?.unbindEditTextFrom(target)
    }

    override fun notifySend(
        replyMode: Boolean,
        mentionText: String?,
        mobParams: CommentMobParameters?
    ) {
        val writeParams = CommentWriteParams.Builder()
        writeParams.withText(mentionText)
            .withMaxLength(managerContext?.maxWordCount ?: 0)
            .withReplyMode(replyMode)
        // A parameter set built with default values is used when none is given, so the write
        // params always carry mob parameters.
        if (mobParams != null) {
            writeParams.withMobParams(mobParams)
        }else {
            writeParams.withMobParams(CommentMobParameters.Builder().build())
        }
        managerContext?.publishComponent?.setCommentParams(writeParams.build())
        // When keyboardRef is null or its get() returns null, null is passed to setSession.
        managerContext?.setSession(CommentInputRegistry.keyboardRef?.get())
    }

    fun getPublisher(): CommentWriter? {
        return managerContext?.publishComponent?.getInputState()
    }

    override fun attachInputManager(commentInputManager: CommentInputManager): CommentInputHost {
        presenter?.onResult(commentInputManager)
        return this
    }

    override fun dismiss() {
        getPublisher()?.clearInput()
    }

    override fun setVisible(visibility: Boolean) {
        presenter?.onVisibilityChanged(visibility)
    }

    override fun detachInputManager() {
        presenter?.onHide()
    }

    override fun setEnabled(state: Boolean) {
        managerContext?.panelVisible = state
    }

    fun clearInput(): CommentInputHost? {
        presenter?.onShow()
        return this
    }

    fun bindTagView(tag: String?, view: View?): CommentInputHost? {
        tag?.let {
            presenter?.onItemClick(it, view)
        }
        return this
    }

    override fun showList(list: List<Any>, state: Boolean, i: Int) {
    }

    override val context: Context
        get() = managerContext!!.getContext()
}
