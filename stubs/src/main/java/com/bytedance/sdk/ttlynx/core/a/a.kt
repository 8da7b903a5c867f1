// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.a.a): base of a channel config class; reads the
// channel settings from its @template.a.b annotation.
package com.bytedance.sdk.ttlynx.core.a

open class a {
    private val info get() = javaClass.getAnnotation(com.bytedance.sdk.ttlynx.api.template.a.b::class.java)
    open fun getChannel(): String? = info?.a
    open fun getAppId(): Long = info?.b ?: 0L
    open fun isEnabledByDefault(): Boolean = info?.d ?: false
}
