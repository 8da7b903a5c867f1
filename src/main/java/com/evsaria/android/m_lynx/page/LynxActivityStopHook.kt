package com.evsaria.android.m_lynx.page

/**
 * What the lancet hook LynxActivityHooks.preDrawOnStop weaves around LynxActivity.onStop at build
 * time, called directly (no weaving under this build): the activity's own stop first, then one
 * pre-draw dispatch so a pending enter transition does not stall.
 */
object LynxActivityStopHook {
    @JvmStatic
    fun onStop(activity: LynxActivity) {
        LynxActivityHooks.preDrawOnStop(activity)
    }
}
