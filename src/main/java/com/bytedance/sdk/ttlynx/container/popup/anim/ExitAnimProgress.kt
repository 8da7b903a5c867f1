package com.bytedance.sdk.ttlynx.container.popup.anim

/**
 * Where a popup's exit animation stands: not started, or finished.
 */
enum class ExitAnimProgress {
    NONE,
    DONE,
}
