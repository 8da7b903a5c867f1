// Stand-in for the Rifle hybrid-container SDK (initializer.RifleBuilderFactory): the builder used before a host calls init.
package com.bytedance.ies.android.rifle.initializer

object RifleBuilderFactory {
    @JvmStatic
    fun create(): RifleBuilder = RifleBuilder()
}
