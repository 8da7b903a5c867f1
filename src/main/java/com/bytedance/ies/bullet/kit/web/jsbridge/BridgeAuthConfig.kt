/*
 * Describes the settings a JS bridge uses to decide which methods may be called: an enable switch,
 * app id, white and black lists, public and private method lists, a policy name and optional
 * hooks.
 */
package com.bytedance.ies.bullet.kit.web.jsbridge

import com.bytedance.ies.web.jsbridge2.IBridgePermissionConfigurator
import com.bytedance.sdk.xbridge.cn.protocol.auth.AuthPriority
import com.bytedance.sdk.xbridge.cn.protocol.auth.Authenticator

interface BridgeAuthConfig {
    val isEnabled: Boolean?

    val appId: String?

    val whiteList: List<String>?

    val blackList: List<String>?

    val publicMethods: List<String>?

    val privateMethods: List<String>?

    val policyName: String?

    val checker: PermissionChecker?
        get() = null

    /**
     * Defaults to null, as do checker and authPriorities, so implementers override only the hooks
     * they need.
     */
    val permissionConfigurator: IBridgePermissionConfigurator.b?
        get() = null

    val authPriorities: Map<Authenticator, AuthPriority>?
        get() = null

    /**
     * The nullable result lets an implementation give no answer instead of allow or deny.
     */
    fun isAllowed(methodName: String?): Boolean?

    interface PermissionChecker {
        fun checkMethod(methodName: String): Boolean

        fun checkMethodForHost(host: String?, methodName: String): Boolean
    }

}
