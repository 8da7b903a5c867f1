// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.service.host.AppContextHolder): the application context
// the kit was set up with (TtLynxServices' context), or one the host sets.
package com.bytedance.sdk.ttlynx.api.service.host

import android.content.Context
import com.bytedance.sdk.ttlynx.core.TtLynxServices

object AppContextHolder {
    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun getContext(): Context? = context ?: TtLynxServices.getContext()

    @JvmStatic
    fun setContext(ctx: Context?) {
        context = ctx?.applicationContext ?: ctx
    }
}
