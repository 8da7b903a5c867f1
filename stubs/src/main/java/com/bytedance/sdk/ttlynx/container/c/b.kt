// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.c.b): the loading view of a Lynx page.
package com.bytedance.sdk.ttlynx.container.c

import android.view.View

interface b {
    fun getView(): View
    /** Shows the loading state. */
    fun a()
    /** Hides it. */
    fun b()
}
