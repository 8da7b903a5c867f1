// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge): the global entry; keeps the configuration it was started with.
package com.bytedance.sdk.xbridge.cn

object XBridge {
    @Volatile
    var config: b_2? = null
        private set

    val isInitialized: Boolean
        get() = config != null

    @JvmStatic
    fun log(msg: String) {
        android.util.Log.d("XBridge", msg)
    }

    @JvmStatic
    fun init(config: b_2) {
        this.config = config
    }
}
