/*
 * Wraps adding one view to a parent ViewGroup as a no-argument function object, so the add can be
 * handed around and run later by calling it.
 */
package com.evsaria.android.m_integral.money

import android.view.View
import android.view.ViewGroup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AddViewAction(private val parent: ViewGroup, private val view: View) : Function0<Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Adding a view that already has a parent makes ViewGroup.addView throw, so the view must be
     * detached before this runs.
     */
    override operator fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14661).isSupported){
            return
        }
        parent.addView(view)
    }
}
