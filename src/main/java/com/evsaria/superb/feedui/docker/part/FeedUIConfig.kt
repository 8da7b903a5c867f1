package com.evsaria.superb.feedui.docker.part

import com.evsaria.android.constants.SettingKeyValues.KEY_BDS_SETTINGS
import com.evsaria.android.social.base.settings.SettingService

/**
 * The feed UI's settings read by the immersive comment docker: the bds settings group, read key by
 * key (a key the server did not send reads 0).
 */
class FeedUIConfig private constructor() {

    /** The bds settings group; null before the settings service is up. */
    val migrationConfig: MigrationConfig?
        get() = SettingService.getInstance()?.let { MigrationConfig(it) }

    class MigrationConfig(private val service: SettingService) {
        fun getInt(key: String): Int = (service.getValue(key, 0, KEY_BDS_SETTINGS) as? Number)?.toInt() ?: 0
    }

    companion object {
        val instance: FeedUIConfig by lazy { FeedUIConfig() }
    }
}
