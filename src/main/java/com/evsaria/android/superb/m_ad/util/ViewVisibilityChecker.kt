package com.evsaria.android.superb.m_ad.util

import android.view.View

/** Decides whether a tracked ad view counts as shown (ViewVisibilityTracker). */
fun interface ViewVisibilityChecker {
    fun isVisible(view: View): Boolean
}
