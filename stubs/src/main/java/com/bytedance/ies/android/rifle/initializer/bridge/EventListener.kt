// Stand-in for the Rifle hybrid-container SDK (initializer.bridge.EventListener): a listener of one bridge event type.
package com.bytedance.ies.android.rifle.initializer.bridge

interface EventListener<T> {
    fun onEvent(eventMsg: T)
}
