/*
 * Send checks served by DefaultSendValidator and read by the other presenters through
 * inputContext.mentionHandler.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

interface SendValidator : Ability {
    fun checkSendable(): Boolean
    fun canSubmit(): Boolean
    fun isViewEnabled(v: View?): Boolean
    fun canSubmitView(v: View?): Boolean
}
