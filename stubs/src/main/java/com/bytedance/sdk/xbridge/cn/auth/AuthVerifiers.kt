// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.auth.LynxAuthVerifier/WebAuthVerifier/
// RecoveryConfigProvider): checks a Lynx call against its namespace's method config (NamespaceAuthRegistry), and
// a web call against the method's access and the page's host; the recovery config says when checks are skipped.
package com.bytedance.sdk.xbridge.cn.auth

import android.net.Uri
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthRequest
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.protocol.entity.BaseBridgeCall
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

open class LynxAuthVerifier {
    open fun verify(request: AuthRequest, namespace: String): AuthResult {
        val policy = NamespaceAuthRegistry.getAuthPolicy(namespace)
        if (!policy.enabled || request.access == IDLXBridgeMethod.Access.PUBLIC.value) return AuthResult(true)
        val methodAuth = NamespaceAuthRegistry.getMethodAuth(request.methodName, namespace)
            ?: return if (policy.rejectUnknownMethods) AuthResult(false, "method ${request.methodName} not in namespace config")
            else AuthResult(true)
        return if (rank(methodAuth.access) >= rank(request.access)) AuthResult(true)
        else AuthResult(false, "method ${request.methodName} needs ${request.access}, config grants ${methodAuth.access}")
    }

    private fun rank(access: String): Int = when (access) {
        "secure" -> 3
        "private" -> 2
        "protect", "protected" -> 1
        else -> 0
    }
}

open class WebAuthVerifier(private val safeHosts: List<String> = emptyList()) {
    open fun verify(call: BaseBridgeCall<*>, method: IDLXBridgeMethod): AuthResult {
        if (method.access == IDLXBridgeMethod.Access.PUBLIC) return AuthResult(true)
        val url = call.url ?: return AuthResult(false, "no page url")
        if (XBridgeAuthRecoveryManager.skipAuth(url)) return AuthResult(true)
        val host = Uri.parse(url).host ?: return AuthResult(false, "no host in $url")
        val allowed = safeHosts.any { host == it || host.endsWith(".$it") }
        return if (allowed) AuthResult(true) else AuthResult(false, "host $host not allowed for ${method.name}")
    }
}

interface RecoveryConfigProvider {
    fun skipAllAuth(): Boolean = false
    fun safeUrls(): List<String> = emptyList()
}
