/*
 * Wraps a fixed event name and params as an IEvent, returned unchanged by getters.
 */
package com.bytedance.ies.bullet.service.popup.ui

import com.bytedance.ies.bullet.core.kit.bridge.IEvent

class PopupEvent(private val name: String, private val params: Any) : IEvent {
    override fun getName(): String = name
    override fun getParams(): Any = params
}
