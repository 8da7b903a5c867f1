/*
 * Holds the header UserProfileView and hands it out through getHeadRootView, unless PatchProxy
 * supplies a result instead.
 */
package com.evsaria.android.m_mine.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_mine.view.subview.UserProfileView

class MyTabHeadHolder {

    private lateinit var headRootView:UserProfileView
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reading headRootView before it is assigned throws UninitializedPropertyAccessException.
     */
    fun getHeadRootView(): UserProfileView {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16098)
        return if (patch.isSupported) {
            patch.result as UserProfileView
        } else headRootView
    }
}
