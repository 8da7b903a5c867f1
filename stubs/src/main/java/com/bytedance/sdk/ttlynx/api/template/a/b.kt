// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.a.b): marks a Gecko channel config class:
// a = channel name, b = its app id, c = description, d = whether it is on by default.
package com.bytedance.sdk.ttlynx.api.template.a

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class b(val a: String, val b: Long, val c: String, val d: Boolean)
