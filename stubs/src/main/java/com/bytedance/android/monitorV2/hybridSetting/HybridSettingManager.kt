// Stand-in for the hybrid monitor SDK's settings (com.bytedance.android.monitorV2.hybridSetting.HybridSettingManager).
package com.bytedance.android.monitorV2.hybridSetting

/** The monitor's switches for web and Lynx pages; blank detection of Lynx views is on unless turned off. */
class HybridSettingManager {
    class SwitchConfig {
        @Volatile
        var isLynxEnableBlank: Boolean = true
    }

    val switch = SwitchConfig()
}
