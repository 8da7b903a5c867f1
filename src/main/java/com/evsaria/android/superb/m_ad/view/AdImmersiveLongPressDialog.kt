package com.evsaria.android.superb.m_ad.view

import android.app.Activity
import com.evsaria.superb.m_feedui_common.widget.OptionFragment

/**
 * The menu a long press on an immersive (full-screen) ad opens: its dislike/report options, shown
 * as the feed's option menu; the choice (or a close without one) goes to the listener.
 */
class AdImmersiveLongPressDialog(
        private val activity: Activity,
        private val options: List<OptionFragment.Option>,
        private val listener: OptionFragment.OnOptionSelectedListener?
) {

    fun show() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val fragment = OptionFragment.newInstance(options, listener)
        activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "ad_immersive_long_press_dialog"
    }
}
