/*
 * Callbacks through which emoji panels delete, send and read the input text.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

interface InputViewBridge {
    fun onDelete()

    fun onSend()

    fun getInputText(): String?
}
