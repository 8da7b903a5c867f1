/*
 * Wraps detaching a view from its current parent as a no-argument function object.
 */
package com.evsaria.android.m_integral.money

import android.view.View
import android.view.ViewGroup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RemoveViewAction(private val view: View?) : Function0<Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Nothing happens when the view is null or its parent is not a ViewGroup, so repeated calls
     * after the first removal have no effect.
     */
    override operator fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14662).isSupported){
            return
        }
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
