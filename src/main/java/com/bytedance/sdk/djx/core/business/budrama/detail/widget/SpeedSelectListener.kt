/*
 * Receives the chosen speed option and a notice that the speed picker closed.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

interface SpeedSelectListener {
  fun onSpeedSelected(speedOption: SpeedOption)
  fun onDismiss()
}
