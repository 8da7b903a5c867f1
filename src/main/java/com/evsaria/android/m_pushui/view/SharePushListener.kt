/*
 * Passes each toggle of the share push switch to updateShareSetting, then logs share_push_click
 * through the activity. The view model update always comes first.
 */
package com.evsaria.android.m_pushui.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class SharePushListener(val viewModel: NotificationSettingsViewModel, val activity: NotificationSettingsActivity, val bdsSetting:Boolean?): LynxCheckedChangeListener {
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
        // Checked maps to Byte 1 and unchecked to Byte 0 for PatchProxy. An isSupported result
        // ends the call, so no share update or click event follows.
        if (PatchProxy.proxy(arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 17135).isSupported) {
            return
        }
        viewModel.updateShareSetting(isChecked)
        activity.logClick("share_push_click", isChecked)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
