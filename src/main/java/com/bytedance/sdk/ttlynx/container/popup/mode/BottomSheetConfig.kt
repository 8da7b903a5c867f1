/*
 * Holds the sizing and dismissal settings that BottomSheetContainer reads when it lays out and
 * cancels a sheet.
 */
package com.bytedance.sdk.ttlynx.container.popup.mode

import com.bytedance.sdk.ttlynx.container.popup.TTLynxPopUpFragment

/**
 * peekWidth defaults to worldWidth, and peekHeight defaults to 73% of worldHeight, truncated: a
 * worldHeight of 2000 gives 1460.
 */
data class BottomSheetConfig(
    val mode: Int = 0,
    private val worldWidth: Int = 0,
    private val worldHeight: Int = 0,
    val touchLimit: Int = 0,
    val peekWidth: Int = worldWidth,
    val peekHeight: Int = (worldHeight * 0.73f).toInt(),
    val radius: Int = -1,
    val cancelableProvider: TTLynxPopUpFragment.ICancelableProvider? = null,
) {
    companion object
}
