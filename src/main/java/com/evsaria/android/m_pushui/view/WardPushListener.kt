/*
 * Passes each toggle of the ward push row to updateWardSetting, then logs insert_eye_push_click
 * through the activity. The activity attaches it only when bdsSetting is true.
 */
package com.evsaria.android.m_pushui.view

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_pushui.NotificationSettingsViewModel
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class WardPushListener(val viewModel: NotificationSettingsViewModel, val activity: NotificationSettingsActivity, val bdsSetting:Boolean?): LynxCheckedChangeListener {
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
        // PatchProxy gets the view and the state as Byte 1 or 0. If it reports isSupported,
        // neither updateWardSetting nor logClick runs.
        if (PatchProxy.proxy(arrayOf(buttonView, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 17138).isSupported) {
            return
        }
        viewModel.updateWardSetting(isChecked)
        activity.logClick("insert_eye_push_click", isChecked)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
