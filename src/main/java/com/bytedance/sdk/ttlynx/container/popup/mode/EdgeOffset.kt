package com.bytedance.sdk.ttlynx.container.popup.mode

/**
 * A distance from one edge of the screen: edge is "top" or "bottom"; an empty edge means none was
 * set, and the body stays centred.
 */
data class EdgeOffset(
    val edge: String = "",
    val offset: Int = 0,
) {
    val isTop: Boolean get() = edge == "top"

    val isBottom: Boolean get() = edge == "bottom"
}
