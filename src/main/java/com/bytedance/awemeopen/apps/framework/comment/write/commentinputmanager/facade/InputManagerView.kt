/*
 * Facade returned by ManagerFactory.createManager: callers bind and sync their EditTexts, feed
 * sticker lists, show, hide or enable the input, attach result callbacks and report send results.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade

import android.content.Context
import android.widget.EditText
import com.bytedance.awemeopen.apps.framework.comment.api.host.CommentInputHost
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.callback.ResultCallback

interface InputManagerView : CommentInputHost {

    fun bindEditText(editText: EditText?)

    fun unbindEditText(editText: EditText?)

    fun syncEditText(editText: EditText?, isReply: Boolean)

    fun showList(
        stickerList: List<Any>,
        hasMoreStickers: Boolean,
        defaultSelectedStickerIndex: Int
    )

    fun attachInputManager(callback: ResultCallback)

    fun setVisible(visible: Boolean)

    /**
     * Counterpart of attachInputManager for the same ResultCallback.
     */
    fun removeCallback(callback: ResultCallback)

    fun setEnabled(enable: Boolean)

    fun dismiss()

    val context: Context
    fun notifySend(result: Boolean, error: String?, mob: CommentMobParameters?)
}
