/*
 * Holds the blank-check result record, whose fields default to zero or empty, and the listener
 * type that receives one finished check.
 */
package com.bytedance.android.monitorV2.lynx.impl.blank

object BlankChecks {
    abstract class BlankCheckListener {
        abstract fun onBlankChecked(blankCheck: BlankCheck)
    }

    data class BlankCheck(
        val effectiveAreaRatio: Float = 0f,
        val maxBlankAreaRatio: Float = 0f,
        val detectElapse: Long = 0,
        val checkElapse: Long = 0,
        val bitmap: String = "",
        val bitmapWidth: Int = 0,
        val bitmapHeight: Int = 0,
    )
}
