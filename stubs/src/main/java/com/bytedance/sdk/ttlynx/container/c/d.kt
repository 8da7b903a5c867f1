// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.c.d): the error view of a Lynx page.
package com.bytedance.sdk.ttlynx.container.c

import android.view.View

interface d {
    fun getView(): View
    fun a()
    fun b()
    fun setOnRetryClickListener(listener: View.OnClickListener?)
}
