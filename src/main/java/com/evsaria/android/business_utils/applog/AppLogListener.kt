package com.evsaria.android.business_utils.applog

/** Adds params to every app log event before it is sent. */
interface AppLogListener {
    fun fillParams(map: HashMap<String, Any?>)
}
