/*
 * Bundles identifiers and entry context for live logging, with defaults so callers can pass only
 * what they know. equals, hashCode and toString each let PatchProxy answer first. If it does not,
 * they compare, hash or print all six properties in declaration order.
 */
package com.evsaria.android.i_live_saas.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Omitted arguments default to empty ids, room id 0 and fixed entry and action strings. When the
 * proxy does not step in, two instances built with no arguments are equal.
 */
data class LiveLogParams(
    val anchorId: String = "",
    val roomId: Long = 0,
    val requestId: String = "",
    val enterFromMerge: String = "others_homepage",
    val enterMethod: String = "others_photo",
    val actionType: String = "click"
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11883)
        if (proxy.isSupported) {
            return proxy.result as Boolean;
        }
        if (this === other) return true
        if (other !is LiveLogParams) return false

        if (anchorId != other.anchorId) return false
        if (roomId != other.roomId) return false
        if (requestId != other.requestId) return false
        if (enterFromMerge != other.enterFromMerge) return false
        if (enterMethod != other.enterMethod) return false
        if (actionType != other.actionType) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11882)
        if (proxy.isSupported) {
            return proxy.result as Int;
        }
        var result = anchorId.hashCode()
        // Long.hashCode folds the high and low 32 bits. For example, roomId 1 contributes 1,
        // giving 31*anchorId.hashCode()+1 so far.
        result = 31 * result + roomId.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + enterFromMerge.hashCode()
        result = 31 * result + enterMethod.hashCode()
        result = 31 * result + actionType.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11885)
        if (proxy.isSupported) {
            return proxy.result as String;
        }; return "LiveLogParams(anchorId=$anchorId, roomId=$roomId, requestId=$requestId, enterFromMerge=$enterFromMerge, enterMethod=$enterMethod, actionType=$actionType)"
    }

}
