package com.evsaria.android.utils.constants

/**
 * A holder of shooter setting keys, registered with SettingService by SettingsInitializer (every public
 * String field becomes a key). No code reads a key of this group by name, so it holds none yet.
 */
object ShooterConstants
