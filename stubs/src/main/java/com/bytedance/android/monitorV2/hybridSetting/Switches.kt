// Stand-in for the hybrid monitor SDK's feature switches (com.bytedance.android.monitorV2.hybridSetting.Switches).
package com.bytedance.android.monitorV2.hybridSetting

/** Switches read from the monitor's settings; blankBitmap attaches the scanned bitmap to blank reports. */
object Switches {
    class Switch(val name: String) {
        @Volatile
        private var enabled = false

        fun isEnabled() = enabled

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    val blankBitmap = Switch("blank_bitmap")
}
