package com.bytedance.sdk.ttlynx.container.popup.mode

import com.bytedance.sdk.ttlynx.container.popup.TTLynxPopUpFragment

/**
 * A centred card of width x height, never larger than the world (the popup root's laid-out size).
 */
data class DialogModeConfig(
    val blurBackground: Boolean,
    val worldHeight: Int,
    val worldWidth: Int,
    val width: Int,
    val height: Int,
    val radius: Int,
    val cancelableProvider: TTLynxPopUpFragment.ICancelableProvider?,
)
