package com.evsaria.superb.m_feedui_common.view

/**
 * RewardCoinNoEnoughDialog.onStop goes through here (a hook point for stop-time work); the
 * dialog's own stop runs in stopActivity.
 */
object ActivityStopHelper {
    @JvmStatic
    fun stop(activity: RewardCoinNoEnoughDialog) {
        activity.stopActivity()
    }
}
