package com.evsaria.android.m_integral.money

/**
 * The stop path of MoneyExcitingDialogActivity: its onStop hands over here, and the activity's own
 * super.onStop runs through callSuperOnStop.
 */
object MoneyExcitingDialogActivityStopHook {
    @JvmStatic
    fun onStop(activity: MoneyExcitingDialogActivity) {
        activity.callSuperOnStop()
    }
}
