/*
 * Function object that tells AosExtConfig the host has started opening; HostPreloadStarter runs
 * it.
 */
package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.apps.framework.AosExtConfig

object HostPreloadStartAction : () -> Unit {
    override fun invoke() {
        AosExtConfig.onHostStartOpen()
    }
}
