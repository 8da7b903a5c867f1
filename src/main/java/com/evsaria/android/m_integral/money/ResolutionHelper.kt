package com.evsaria.android.m_integral.money

/**
 * The stop path of MoneyExcitingDialogActivity: its onStop hands over here, and the activity's own
 * super.onStop runs through callSuperOnStop.
 */
object ResolutionHelper {
    @JvmStatic
    fun restore(activity: MoneyExcitingDialogActivity) {
        activity.callSuperOnStop()
    }
}
