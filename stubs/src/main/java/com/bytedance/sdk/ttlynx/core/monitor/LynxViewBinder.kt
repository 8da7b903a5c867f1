// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.monitor.LynxViewBinder): told the LynxView once it is made.
package com.bytedance.sdk.ttlynx.core.monitor

import com.lynx.tasm.LynxView

interface LynxViewBinder {
    fun bindView(lynxView: LynxView)
}
