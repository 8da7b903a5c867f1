// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a bridge permission config with lists to fill in: a
// method is allowed when public, or private/public and the page host is on the white list and not on the black list.
package com.bytedance.ies.bullet.kit.web.delegate

import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig

open class DefaultBridgeAuthConfig : BridgeAuthConfig {
    override val isEnabled: Boolean? = true
    override val appId: String? = null
    override val whiteList: List<String>? = null
    override val blackList: List<String>? = null
    override val publicMethods: List<String>? = null
    override val privateMethods: List<String>? = null
    override val policyName: String? = null

    /** Whether the method may be called at all (public or private lists); the host check is the checker's. */
    override fun isAllowed(methodName: String?): Boolean? {
        if (methodName == null) return false
        if (isEnabled == false) return true
        return publicMethods?.contains(methodName) == true || privateMethods?.contains(methodName) == true
    }
}
