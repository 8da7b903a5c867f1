/*
 * Keeps one weakly held CommentKeyboardPanel and returns its writer. A new panel is built when the
 * old one was collected or belongs to another activity. open sets the window to adjust nothing for
 * the soft keyboard. A new panel gets its params and then createView; a reused one only gets new
 * params.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.view.WindowManager
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import java.lang.ref.WeakReference

object CommentInputRegistry {
    private var inputTag = "input"

    /**
     * Held weakly so the panel, which holds the activity, can be collected; a cleared reference
     * makes the next open build a new panel.
     */
    var keyboardRef: WeakReference<CommentKeyboardPanel>? = null

    fun open(pageOwner: AosPageOwner, param: CommentWriteParams, extraTag: String?): CommentWriter {
        return showOrReuse(pageOwner, param, extraTag)
    }

    private fun showOrReuse(pageOwner: AosPageOwner, writeParams: CommentWriteParams, extraTag: String?): CommentWriter {
        inputTag = buildTag(extraTag)

        //没有或者业务侧引用被销毁
        pageOwner.activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        var panel = keyboardRef?.get()
        if (panel == null) {
            panel = CommentKeyboardPanel(pageOwner)
            keyboardRef = WeakReference(panel)
            panel.setParams(writeParams)
            panel.createView()
        } else {
            //存在，但是activity变化了
            if (pageOwner.activity.toString() != panel.getOwner()?.activity.toString()) {
                panel = CommentKeyboardPanel(pageOwner)
                keyboardRef = WeakReference<CommentKeyboardPanel>(panel)
                panel.setParams(writeParams)
                panel.createView()
            } else { //不变
                panel.setParams(writeParams)
            }
        }

        // getWriter returns the panel's presenter, which the panel sets at construction.
        return panel.getWriter()!!
    }

    @JvmStatic
    fun buildTag(extraTag: String?): String {
        // A null or empty extraTag gives "input", and "reply" gives "inputreply".
        if (extraTag.isNullOrEmpty()) {
            return "input"
        }
        return "input$extraTag"
    }
}
