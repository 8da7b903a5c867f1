// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.RifleFlags): bit flags of the input-mode setting.
package com.bytedance.ies.android.rifle.utils

object RifleFlags {
    const val FLAG_JS_EVENT = 1
    const val FLAG_CONTAINER_ID = 1 shl 1

    @JvmStatic
    fun isJsEventEnabled(mode: Int): Boolean = mode and FLAG_JS_EVENT != 0

    @JvmStatic
    fun isContainerIdEnabled(mode: Int): Boolean = mode and FLAG_CONTAINER_ID != 0
}
