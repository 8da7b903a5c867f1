package com.evsaria.android.m_account.view.login

import android.os.Build
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * The stop of the login pages, as the stop hooks of the other screens do it: the page's own stop
 * first, then, while the enter-transition crash optimizer is active, a pre-draw pass on the decor
 * view (never letting the stop fail).
 */
internal object PasswordLoginActivityStopHook {
    fun onActivityStop(activity: PasswordLoginActivity) {
        activity.callSuperOnStop()
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            try {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }
}
