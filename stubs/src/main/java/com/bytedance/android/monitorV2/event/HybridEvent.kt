// Stand-in for the hybrid monitor SDK's event base (com.bytedance.android.monitorV2.event.HybridEvent).
package com.bytedance.android.monitorV2.event

/** One monitor event of a web or Lynx page; it ends either sent or terminated, with the reason. */
abstract class HybridEvent(val eventType: String) {
    enum class TerminateType { SWITCH_OFF, HOST_VIEW_DESTROYED, PARAM_EXCEPTION, CATCH_EXCEPTION }

    /** Why the event was dropped; null while it is alive. */
    var terminateType: TerminateType? = null
        private set

    fun onEventTerminated(type: TerminateType) {
        if (terminateType == null) terminateType = type
    }

    /** Terminates the event with the type when the condition holds; returns the condition. */
    fun terminateIf(condition: Boolean, type: TerminateType): Boolean {
        if (condition) onEventTerminated(type)
        return condition
    }
}
