package com.evsaria.android.m_lynx.page

import android.os.Build
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * What LynxActivityHooks.preDrawOnStop weaves around LynxActivity.onStop at build time, called directly: the
 * activity's own stop first, then one pre-draw dispatch so a pending enter transition does not stall.
 */
object LynxActivityStopHook {
    @JvmStatic
    fun onStop(activity: LynxActivity) {
        activity.onStopInternal()
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            try {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }
}
