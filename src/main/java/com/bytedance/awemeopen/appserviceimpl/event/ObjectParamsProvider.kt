/*
 * Wraps a fixed JSONObject as an EventParamsProvider, returning that same instance on every
 * getParams call.
 */
package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import org.json.JSONObject

internal class ObjectParamsProvider(private val params: JSONObject) : EventParamsProvider {
    override fun getParams(): JSONObject  = params
}
