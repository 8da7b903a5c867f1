package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.auth.bean.AuthOptions
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthPolicy
import com.bytedance.sdk.xbridge.cn.auth.bean.MethodAuth
import com.bytedance.sdk.xbridge.cn.auth.bean.NamespaceAuth
import java.util.concurrent.ConcurrentHashMap

object NamespaceAuthRegistry {
    private val namespaces = ConcurrentHashMap<String, NamespaceAuth>()

    fun getMethodAuth(methodName: String?, namespace: String = ""): MethodAuth? {
        val namespaceAuth = namespaces[namespace]
        return namespaceAuth?.methods?.get(methodName)
    }

    fun getNamespaceAuth(namespace: String = "") = namespaces[namespace]

    fun getAuthPolicy(namespace: String): AuthPolicy {
        val namespaceAuth = namespaces[namespace]
        return namespaceAuth?.authPolicy ?: AuthPolicy()
    }

    fun getAuthOptions(namespace: String): AuthOptions {
        val namespaceAuth = namespaces[namespace]
        return namespaceAuth?.authOptions ?: AuthOptions()
    }
}
