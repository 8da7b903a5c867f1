// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.auth.bean): the auth request and result of a call, and the
// per-namespace auth config (methods' access, policy, options).
package com.bytedance.sdk.xbridge.cn.auth.bean

class AuthRequest(val methodName: String, val access: String)

class AuthResult @JvmOverloads constructor(val isPassed: Boolean, val reason: String? = null)

/** Whether calls are checked at all, and whether a method missing from the config is refused. */
class AuthPolicy(val enabled: Boolean = true, val rejectUnknownMethods: Boolean = false)

/** Domains allowed to call methods of the namespace. */
class AuthOptions(val safeDomains: List<String> = emptyList())

/** A method's access level in the namespace config ("public", "protected", "private", "secure"). */
class MethodAuth(val name: String, val access: String)

class NamespaceAuth(
    val namespace: String,
    val methods: Map<String, MethodAuth> = emptyMap(),
    val authPolicy: AuthPolicy = AuthPolicy(),
    val authOptions: AuthOptions = AuthOptions()
)
