// Stand-in for the Rifle hybrid-container SDK (initializer.bridge.EventType): the bridge events the container reacts to.
package com.bytedance.ies.android.rifle.initializer.bridge

enum class EventType {
    CLOSE, BROADCAST, UPDATE_NAV_BAR, SHOW_LOADING, HIDE_LOADING, SET_SLIDE_BACK, POPUP_ADJUST_HEIGHT
}
