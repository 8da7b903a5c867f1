/*
 * Ability through which other presenters reach the comment bar's fields: fire the bar click, get
 * the primary field, and bind, unbind or sync mirrored fields.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.widget.EditText
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

interface EditTextActions : Ability {
    fun triggerEditTextAction(clickType: String = "click_text_bar")
    fun getEditText(): EditText?
    fun bindEditText(editText: EditText?)
    fun unbindEditTextFrom(editText: EditText?)
    fun syncEditText(editText: EditText?, syncMode: Boolean)
}
