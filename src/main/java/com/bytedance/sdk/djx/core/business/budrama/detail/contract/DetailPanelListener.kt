/*
 * Callback that receives the SpeedOption panel each time the panel changes.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedOption

interface DetailPanelListener {
    fun onPanelChanged(panel: SpeedOption)
}
