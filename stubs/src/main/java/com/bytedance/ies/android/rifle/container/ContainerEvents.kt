// Stand-in for the Rifle hybrid-container SDK (container.PauseEvent, ResumeEvent, BridgeEvent): events the container sends to its page.
package com.bytedance.ies.android.rifle.container

import com.bytedance.ies.android.rifle.initializer.bridge.JsonParams
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import org.json.JSONObject

class PauseEvent : IEvent {
    override fun getName(): String = "viewDisappeared"

    override fun getParams(): Any? = JSONObject()
}

class ResumeEvent : IEvent {
    override fun getName(): String = "viewAppeared"

    override fun getParams(): Any? = JSONObject()
}

/** A broadcast from another page, handed on under its own eventName. */
class BridgeEvent(private val event: JsonParams) : IEvent {
    override fun getName(): String = event.params?.optString("eventName").takeUnless { it.isNullOrEmpty() } ?: "broadcast"

    override fun getParams(): Any? = event.params?.optJSONObject("data") ?: event.params ?: JSONObject()
}
