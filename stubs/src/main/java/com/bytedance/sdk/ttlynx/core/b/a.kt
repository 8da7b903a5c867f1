// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.b.a): a listener for events that Lynx cards send on a channel.
package com.bytedance.sdk.ttlynx.core.b

import android.view.View

interface a {
    /** Handles event from view; true when handled. */
    fun a(view: View?, event: String?, type: String?, params: String?, data: String?): Boolean
}
