package com.evsaria.android.sp_module.shortplay.depend

/**
 * Held as a var in Depends, so it can be swapped at runtime.
 */
interface SettingsConfig {
    fun isAutoPlayEnabled(): Boolean
    /** Whether the video engine may cache video data (through the data loader). */
    fun isDataCacheEnabled(): Boolean
}
