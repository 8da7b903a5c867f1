// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.container.RemoteDebugActivityStopHook): the woven onStop of the remote debug
// Activity: runs its stop handling, which also closes it.
package com.bytedance.sdk.bdlynx.container

object RemoteDebugActivityStopHook {
    @JvmStatic
    fun onActivityStop(activity: RemoteDebugActivity) {
        activity.finishOnStop()
    }
}
