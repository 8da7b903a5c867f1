package com.evsaria.android.i_developer.constants

/**
 * A holder of developer-config setting keys, registered with SettingService by SettingsInitializer (every public
 * String field becomes a key). No code reads a key of this group by name, so it holds none yet.
 */
object DeveloperConfigKeys
