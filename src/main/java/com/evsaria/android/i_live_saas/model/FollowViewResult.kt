/*
 * Carries the outcome of producing a follow view: success and empty flags plus a view that may be
 * null. Each of equals, hashCode and toString first calls PatchProxy with its own number and
 * returns the proxy's result when isSupported is set. Otherwise it runs the usual data-class logic
 * over all three properties.
 */
package com.evsaria.android.i_live_saas.model

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class FollowViewResult(
    val isSuccess: Boolean,
    val isEmpty: Boolean,
    val view: View?
) {
    companion object {
        /**
         * Starts as null; every PatchProxy call in this class passes it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11878)
        if (proxy.isSupported) {
            // The result is cast without a check, so it must be a Boolean whenever isSupported is
            // true.
            return proxy.result as Boolean;
        }
        if (this === other) return true
        if (other !is FollowViewResult) return false
        if (isSuccess != other.isSuccess) return false
        if (isEmpty != other.isEmpty) return false
        if (view != other.view) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11877)
        if (proxy.isSupported) {
            return proxy.result as Int;
        }
        // Booleans count as 1 or 0. For example, success true, empty false and no view give
        // (1*31+0)*31+0 = 961.
        var result = if (isSuccess) 1 else 0
        result = 31 * result + (if (isEmpty) 1 else 0)
        result = 31 * result + (view?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11879)
        if (proxy.isSupported) {
            return proxy.result as String;
        }
        return "FollowViewResult(isSuccess=$isSuccess, isEmpty=$isEmpty, view=$view)"
    }


}
