package com.evsaria.android.constants

/**
 * A holder of extra setting keys, registered with SettingService by SettingsInitializer (every public
 * String field becomes a key). No code reads a key of this group by name, so it holds none yet.
 */
object ExtraSettingKeys
