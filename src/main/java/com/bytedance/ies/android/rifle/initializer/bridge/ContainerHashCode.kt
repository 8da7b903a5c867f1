/*
 * Bridge argument carrying an optional container hash code, null by default.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

class ContainerHashCode(val containerHashCode: Int? = null) : BridgeArgs
