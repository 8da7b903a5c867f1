/*
 * Passes each toggle of the follow push switch to updateFollowSetting, then logs follow_push_click
 * through the activity with the switch's new checked value.
 */
package com.evsaria.android.m_pushui.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class FollowPushListener(val viewModel: NotificationSettingsViewModel, val activity: NotificationSettingsActivity, val bdsSetting:Boolean?): LynxCheckedChangeListener {
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
        // PatchProxy gets the view plus 1 or 0 as a Byte. When it reports isSupported, the method
        // returns early and neither updateFollowSetting nor logClick is called.
        if (PatchProxy.proxy(arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 17133).isSupported) {
            return
        }
        viewModel.updateFollowSetting(isChecked)
        activity.logClick("follow_push_click", isChecked)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
