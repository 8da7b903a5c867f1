package com.evsaria.android.m_integral.util

import android.view.View
import android.view.ViewGroup
import com.evsaria.android.m_integral.money.AddViewAction
import com.evsaria.android.m_integral.money.RemoveViewAction
import com.evsaria.android.utils.AppUtils

/**
 * Puts the in-app coin notification on the page and takes it off again, on the main thread
 * (the callers may be in an animation or a background callback).
 */
object NotificationUtil {
    fun addViewToParent(view: View, parent: ViewGroup) {
        AppUtils.post(AddViewAction(parent, view))
    }

    fun removeViewFromParent(view: View?) {
        AppUtils.post(RemoveViewAction(view))
    }
}
