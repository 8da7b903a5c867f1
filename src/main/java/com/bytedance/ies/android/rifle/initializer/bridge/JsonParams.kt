/*
 * Bridge argument wrapping optional JSON params and a private isFromHost flag.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

import org.json.JSONObject

class JsonParams(val params: JSONObject? = null, private val isFromHost: Boolean = false) : BridgeArgs
