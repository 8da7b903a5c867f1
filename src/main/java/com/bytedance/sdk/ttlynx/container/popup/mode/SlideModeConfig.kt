package com.bytedance.sdk.ttlynx.container.popup.mode

import com.bytedance.sdk.ttlynx.container.popup.TTLynxPopUpFragment

/**
 * A card placed by [position] (centred when no edge is set), moved to [keyboard] while the soft
 * keyboard is up. A width or height of zero or less wraps the content.
 */
data class SlideModeConfig(
    val keyboard: EdgeOffset,
    val position: EdgeOffset,
    val showClose: Boolean,
    val width: Int,
    val height: Int,
    val radius: Int,
    val cancelableProvider: TTLynxPopUpFragment.ICancelableProvider?,
)
