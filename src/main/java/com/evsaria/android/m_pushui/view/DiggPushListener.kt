/*
 * Passes each toggle of the digg push switch to updateDiggSetting, then logs digg_push_click
 * through the activity, always in that order and with the new state.
 */
package com.evsaria.android.m_pushui.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class DiggPushListener (val viewModel: NotificationSettingsViewModel, val activity: NotificationSettingsActivity, val bdsSetting:Boolean?): LynxCheckedChangeListener {
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
        // The state is encoded as Byte 1 for on and 0 for off. If PatchProxy reports the call as
        // supported, the update and the log are both skipped.
        if (PatchProxy.proxy(arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 17132).isSupported) {
            return
        }
        viewModel.updateDiggSetting(isChecked)
        activity.logClick("digg_push_click", isChecked)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
