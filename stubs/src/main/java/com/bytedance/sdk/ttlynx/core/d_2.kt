// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.d): holds the host's page delegate factory.
package com.bytedance.sdk.ttlynx.core

import android.app.Activity
import com.bytedance.sdk.ttlynx.container.c.e

class d_2 private constructor() {
    /** Makes the page delegate of a Lynx page activity. */
    interface Factory {
        fun a(activity: Activity): e
    }

    companion object a {
        @Volatile
        private var factory: Factory? = null

        @JvmStatic
        fun a(): Factory? = factory

        @JvmStatic
        fun a(factory: Factory) { this.factory = factory }
    }
}
