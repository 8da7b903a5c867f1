/*
 * Passes each toggle of the comment push switch to updateCommentSetting on the view model, then
 * logs comment_push_click through the activity with the same checked state.
 */
package com.evsaria.android.m_pushui.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class CommentPushListener(val viewModel: NotificationSettingsViewModel, val activity: NotificationSettingsActivity, val bdsSetting: Boolean?): LynxCheckedChangeListener{
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
        // Checked becomes Byte 1 and unchecked becomes 0 for PatchProxy. If the proxy reports
        // isSupported, the method returns before the view model is updated or the click is logged.
        if (PatchProxy.proxy(arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 17131).isSupported) {
            return
        }
        viewModel.updateCommentSetting(isChecked)
        activity.logClick("comment_push_click", isChecked)

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
