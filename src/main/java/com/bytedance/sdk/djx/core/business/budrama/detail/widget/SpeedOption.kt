/*
 * Pairs a playback rate with its label. Data-class equality uses both values, and the companion
 * shares 1.0X and 2.0X instances.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

data class SpeedOption(val speed: Float, val speedStr: String) {
  companion object {
    private val NORMAL_SPEED = SpeedOption(1f, "1.0X")
    private val DOUBLE_SPEED = SpeedOption(2f, "2.0X")

    fun normalOption(): SpeedOption {
      return NORMAL_SPEED
    }

    fun doubleOption(): SpeedOption {
      return DOUBLE_SPEED
    }

  }
}
