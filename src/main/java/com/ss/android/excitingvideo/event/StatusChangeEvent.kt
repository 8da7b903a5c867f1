package com.ss.android.excitingvideo.event

import org.json.JSONObject

/** A reward status change sent over the host's event bus: its type and data. */
class StatusChangeEvent(val type: String, val data: JSONObject? = null)
