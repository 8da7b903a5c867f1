package com.evsaria.android.i_detail.fragment

/**
 * A tab or detail page that changes what it shows with the privacy mode (basic functions only or
 * full); told when the mode changes, shouldRefresh asking it to reload.
 */
interface IPrivacyAwareFragment {
    fun onPrivacyModeChanged(shouldRefresh: Boolean)
}
