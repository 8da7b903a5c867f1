package com.evsaria.android.utils

/** Whether this is the app's lite edition (its package name says so). */
object LiteModeUtils {
    @JvmStatic
    fun isLiteApp(): Boolean {
        val name = ContextSupplier.getApplicationContext()?.packageName ?: return false
        return name.endsWith(".lite") || name.contains(".lite.")
    }

    @JvmStatic
    fun isLiteMode(): Boolean = isLiteApp()

    @JvmStatic
    fun isLite(): Boolean = isLiteApp()

    @JvmStatic
    fun getLiteMode(): Boolean = isLiteMode()
}
