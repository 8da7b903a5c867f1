package com.bytedance.ies.android.rifle.container.loader

/**
 * Told when a container's load could not start. Does nothing unless overridden.
 */
interface ContainerLoadCallback {
    fun onLoadFail(e: Throwable) {}
}
