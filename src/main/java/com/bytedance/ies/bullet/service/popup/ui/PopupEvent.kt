package com.bytedance.ies.bullet.service.popup.ui

import com.bytedance.ies.bullet.core.kit.bridge.IEvent

/**
 * params is typed Any, so nothing here checks its shape.
 */
class PopupEvent(override val name: String, override val params: Any) : IEvent
