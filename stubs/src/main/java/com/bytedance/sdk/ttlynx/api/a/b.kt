// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.a.b): tells whether template URLs get the bid added.
package com.bytedance.sdk.ttlynx.api.a

interface b {
    fun a(): Boolean
}
