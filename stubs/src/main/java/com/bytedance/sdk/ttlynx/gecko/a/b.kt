// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.gecko.a.b): told when Gecko channels change.
package com.bytedance.sdk.ttlynx.gecko.a

interface b {
    fun a(channels: List<String>)
}
