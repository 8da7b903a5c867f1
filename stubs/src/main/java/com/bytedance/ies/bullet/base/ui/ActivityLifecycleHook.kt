// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.base.ui.ActivityLifecycleHook): the woven onStop of the simple
// container Activity: runs the Activity's own stop handling.
package com.bytedance.ies.bullet.base.ui

object ActivityLifecycleHook {
    @JvmStatic
    fun onStop(activity: SimpleBulletContainerActivity) {
        activity.callSuperOnStop()
    }
}
