/*
 * A lifecycle Observer of Boolean values that applies each non-null value as the overlay
 * visibility of the holder's header view.
 */
package com.evsaria.android.m_mine.utils

import androidx.lifecycle.Observer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MyTabHeadHolderObserver(private val holder: MyTabHeadHolder): Observer<Boolean> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onChanged(t: Boolean?) {
        handleChanged(t)
    }

    fun handleChanged(t: Boolean?) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 16096)
        if (patch.isSupported) {
            return
        }
        // Null values are ignored, and the overlay stays as it was.
        t?.let {
            holder.getHeadRootView().setOverlayVisible(it)
        }
    }

}
