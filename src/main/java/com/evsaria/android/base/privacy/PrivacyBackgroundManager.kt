package com.evsaria.android.base.privacy

import com.evsaria.android.privacy.PrivacyDialogHelper

/**
 * Follows the app to and from the background while the privacy consent is still owed: coming
 * back to the foreground brings the pending privacy dialog back.
 */
object PrivacyBackgroundManager {
    @Volatile
    var isInBackground: Boolean = false
        private set

    fun onAppBackgroundSwitch(isBackground: Boolean) {
        val wasBackground = isInBackground
        isInBackground = isBackground
        if (wasBackground && !isBackground && PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            PrivacyDialogManager.showPendingDialog()
        }
    }
}
