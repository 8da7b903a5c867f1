// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.c.f): builds the page config of the TTLynx kit
// (which Activity shows a TTLynx page).
package com.bytedance.sdk.ttlynx.container.c

import android.app.Activity
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

class f private constructor() {
    private var activityClass: Class<out Activity>? = null

    /** The Activity class that hosts the pages. */
    fun a(activityClass: Class<out Activity>): f {
        this.activityClass = activityClass
        return this
    }

    fun b(): IPageConfig = PageConfig(activityClass)

    /** A page config: the host Activity class, null when none was set. */
    class PageConfig(val activityClass: Class<out Activity>?) : BaseBulletService(), IPageConfig

    companion object {
        @JvmStatic
        fun a(): f = f()
    }
}
