package com.evsaria.android.sp_module.shortplay.depend

/**
 * Held as a var in Depends, so it can be swapped at runtime.
 */
interface SettingsConfig {
    fun isAutoPlayEnabled(): Boolean
}
