// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.c.d): Lynx error code rules.
package com.bytedance.sdk.ttlynx.core.c

object d {
    /** Whether code means the template could not be loaded (the 1xx load errors). */
    @JvmStatic
    fun a(code: Int): Boolean = code in 100..199
}
