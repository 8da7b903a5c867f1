/*
 * Holds the inputs of a token-based ad request.
 */
package com.evsaria.android.superb.i_gromore.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AdRequestInfo {

    var listId: String? = null
    var ritId: String? = null
    var token: String? = null
    var timestamp: Long = 0L
    var extra: Any? = null

    /**
     * True when listId or ritId is non-empty, token is non-empty and extra is non-null. For
     * example, listId "", ritId "r1", token "t" and any extra give true. timestamp is not checked.
     */
    fun isTokenValid(): Boolean {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23275)
        return if (proxyResult.isSupported) {
            (proxyResult.result as Boolean)
        } else {
            (listId?.isNotEmpty() == true || ritId?.isNotEmpty() == true) && token?.isNotEmpty() == true && extra != null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
