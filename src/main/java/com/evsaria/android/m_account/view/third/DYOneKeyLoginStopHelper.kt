package com.evsaria.android.m_account.view.third

/** The stop path of DYOneKeyLoginActivity: its onStop hands over here, and the activity's own stop runs. */
object DYOneKeyLoginStopHelper {
    @JvmStatic
    fun onStop(activity: DYOneKeyLoginActivity) {
        activity.`DYOneKeyLoginActivity__onStop$___twin___`()
    }
}
