/*
 * Function object that runs HostPreloadStartAction through SafeRunner.runSafely under the labels
 * preload and call_host_start_preload.
 */
package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.infra.support.SafeRunner

object HostPreloadStarter : () -> Unit {
    override fun invoke() {
        SafeRunner.runSafely(
            "preload",
            "call_host_start_preload",
            HostPreloadStartAction
        )
    }
}
