package com.evsaria.android.m_integral.money

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * The cash sign-in dialog's stop path: the framework's onStop runs first, then (when the window
 * is still there) one forced pre-draw pass so an exit transition cannot hang on the dialog.
 */
object ResolutionHelper {
    fun restore(activity: MoneyExcitingDialogActivity) {
        activity.callSuperOnStop()
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }
        try {
            activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        } catch (t: Throwable) {
        }
    }
}
