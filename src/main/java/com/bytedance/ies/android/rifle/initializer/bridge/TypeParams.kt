/*
 * Bridge argument carrying an optional type string, null when not given.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

class TypeParams(val type: String? = null) : BridgeArgs
