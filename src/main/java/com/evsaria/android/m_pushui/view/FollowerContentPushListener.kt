/*
 * Passes each toggle of the follower content push row to updateFollowPushSetting, then logs
 * follow_content_push_click through the activity. The activity attaches this listener only when
 * bdsSetting is true.
 */
package com.evsaria.android.m_pushui.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class FollowerContentPushListener(val viewModel: NotificationSettingsViewModel, val activity: NotificationSettingsActivity, val bdsSetting:Boolean?): LynxCheckedChangeListener {
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
        // Unchecked is sent to PatchProxy as Byte 0 and checked as Byte 1. An isSupported result
        // skips both the view model write and the click event.
        if (PatchProxy.proxy(arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 17140).isSupported) {
            return
        }
        viewModel.updateFollowPushSetting(isChecked)
        activity.logClick("follow_content_push_click", isChecked)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
