/*
 * Sends two APM events about ad pricing, each with status 1 and a JSON label holding the ad style,
 * plus the ref for the no-price case.
 */
package com.evsaria.android.superb.m_ad.util

import com.bytedance.apm.ApmAgent
import org.json.JSONObject

object AdEventReporter2 {
    val instance: AdEventReporter2 get() = this


    fun reportNoPrice(ref: String, style: String) {
        val evtLabel = JSONObject()
        // A failed put is swallowed, so the event is still sent with whatever fields were added
        // before the failure.
        try {
            evtLabel.put("style", style)
            evtLabel.put("ref", ref)
        } catch (ignored: Throwable) {
        }
        ApmAgent.monitorStatusAndEvent("BDS_AD_NO_PRICE", 1, evtLabel, null, null)
    }

    fun reportNullPrice(style: String) {
        val evtLabel = JSONObject()
        try {
            evtLabel.put("style", style)
        } catch (ignored: Throwable) {
        }
        ApmAgent.monitorStatusAndEvent("BDS_AD_GET_NULL", 1, evtLabel, null, null)
    }
}
