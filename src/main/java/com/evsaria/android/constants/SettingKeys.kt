package com.evsaria.android.constants

/**
 * Keys of the privacy-settings (v2) group of the server settings.
 */
object SettingKeys {
    /** The settings group that holds the keys below. */
    const val BDS_PRIVACY_V2_SETTING = "bds_privacy_v2_setting"

    /** The privacy settings page version: 1 and up show the v2 page. */
    const val PRIVACY_VERSION = "privacy_version"

    /** The privacy settings rows, as groups (name, items). */
    const val PRIVACY_SETTING_GROUPS = "privacy_setting_groups"
}
