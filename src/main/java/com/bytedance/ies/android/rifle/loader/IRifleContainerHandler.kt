/*
 * Base interface of container handlers: an id, reload and event delivery.
 */
package com.bytedance.ies.android.rifle.loader

import androidx.annotation.Keep

@Keep
interface IRifleContainerHandler {
    val containerId: String

    fun reload()

    fun onEvent(name: String, params: Any?)
}
