package com.bytedance.sdk.ttlynx.container.popup.anim

/**
 * How a popup leaves the screen: fading, sliding out to the right or to the bottom, or at once.
 */
enum class ExitAnimType {
    NONE,
    ALPHA_OUT,
    RIGHT_OUT,
    BOTTOM_OUT,
}
