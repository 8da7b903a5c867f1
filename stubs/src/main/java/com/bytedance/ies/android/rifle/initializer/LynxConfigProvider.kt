// Stand-in for the Rifle hybrid-container SDK (initializer.LynxConfigProvider): the Lynx config the host gave, for a late Lynx provider.
package com.bytedance.ies.android.rifle.initializer

object LynxConfigProvider {
    @Volatile
    private var config: Any? = null

    @JvmStatic
    fun setConfig(value: Any?) {
        config = value
    }

    @JvmStatic
    fun getConfig(): Any? = config
}
