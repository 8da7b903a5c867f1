// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.action.ActionCallback): a native handler of the actions
// a Lynx card sends to an id (play, pause, navigate ...).
package com.bytedance.sdk.ttlynx.core.action

import android.view.View

interface ActionCallback {
    /** Handles action sent by view with tag; true when handled. */
    fun onAction(view: View?, tag: String?, action: String?, param1: String?, param2: String?): Boolean
}
