// Stand-in for the hybrid monitor SDK's common event (com.bytedance.android.monitorV2.event.CommonEvent).
package com.bytedance.android.monitorV2.event

/** An event of a named type carrying the native data the check collected. */
class CommonEvent private constructor(eventType: String) : HybridEvent(eventType) {
    var nativeInfo: Any? = null
        private set

    fun setNativeInfo(info: Any?) {
        nativeInfo = info
    }

    companion object {
        @JvmStatic
        fun create(eventType: String) = CommonEvent(eventType)
    }
}
