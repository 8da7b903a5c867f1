/*
 * Callback that receives an event's success flag, its type name and an optional extra value.
 */
package com.evsaria.android.superb.m_ad.interfaces

interface AdEventCallback {
    fun onEvent(success: Boolean, eventType: String, extra: Any?)
}
