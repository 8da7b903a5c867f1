// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.a.a): the host's template cache controller.
package com.bytedance.sdk.ttlynx.api.a

interface a {
    /** Whether a loaded template may be kept in memory and reused. */
    fun a(): Boolean
}
