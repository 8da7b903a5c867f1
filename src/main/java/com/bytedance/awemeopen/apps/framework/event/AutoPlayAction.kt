package com.bytedance.awemeopen.apps.framework.event

/** What an [AutoPlayActionEvent] asks the feed's autoplay to do. */
enum class AutoPlayAction {
    STOP_AUTOPLAY,
    TRY_STOP_AUTOPLAY,
    REOPEN_AUTOPLAY,
    SERIES_OPEN_AUTOPLAY,
    SERIES_STOP_AUTOPLAY
}
