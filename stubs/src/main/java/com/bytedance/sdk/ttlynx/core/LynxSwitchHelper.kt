// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.LynxSwitchHelper): the global Lynx on/off switch; on
// unless the host turns it off.
package com.bytedance.sdk.ttlynx.core

object LynxSwitchHelper {
    @Volatile
    @JvmStatic
    var enabled: Boolean = true

    @JvmStatic
    fun isLynxEnabled(): Boolean = enabled
}
