// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.event.LynxEventInterceptor): a page's handler for the
// events its Lynx view sends; true when it consumed the event.
package com.bytedance.sdk.ttlynx.core.event

import android.view.View

interface LynxEventInterceptor {
    fun onEvent(view: View?, target: String?, action: String?, eventType: String?, params: String?): Boolean
}
