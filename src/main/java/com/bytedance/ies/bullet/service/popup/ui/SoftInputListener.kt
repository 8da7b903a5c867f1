/*
 * Reacts to soft keyboard height changes by optionally padding the popup content through its
 * behavior and always notifying the front end with the container ID and keyboard state.
 */
package com.bytedance.ies.bullet.service.popup.ui

import android.view.Window
import com.bytedance.ies.bullet.core.device.DeviceUtils
import com.bytedance.ies.bullet.service.popup.util.keyboard.SoftInputObserver
import org.json.JSONObject

class SoftInputListener(
    private val window: Window,
    private val fragment: AbsPopupFragment
) : SoftInputObserver {

    override fun onSoftInputChanged(height: Int) {
        // When ignoreKeyboardPadding is set, padding is left alone but the event below is still
        // sent.
        if (!fragment.config.ignoreKeyboardPadding) {
            fragment.behavior?.adjustContentPadding(height > 0, height, DeviceUtils.getBottomInset(window))
        }
        // A positive height counts as shown; height 0 reports keyboardShow false under the
        // bulletOnSoftInputChangedAction event.
        JSONObject().apply {
            put("containerID", fragment.containerId)
            put("keyboardShow", height > 0)
            fragment.sendEventToFE("bulletOnSoftInputChangedAction", this)
        }
    }
}
