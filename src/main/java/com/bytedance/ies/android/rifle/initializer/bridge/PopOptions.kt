/*
 * Bridge argument holding allowClosed, true by default, and animRes, default 0.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

class PopOptions(
    val allowClosed: Boolean = true,
    val animRes: Int = 0
) : BridgeArgs
