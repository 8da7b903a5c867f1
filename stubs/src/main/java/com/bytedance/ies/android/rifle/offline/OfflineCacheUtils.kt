// Stand-in for the Rifle hybrid-container SDK (offline.OfflineCacheUtils): finds the newest downloaded version of an offline channel.
package com.bytedance.ies.android.rifle.offline

import java.io.File

object OfflineCacheUtils {
    /** rootDir/accessKey/channel/<highest numeric version>, or null when no version is on disk. */
    @JvmStatic
    fun queryAvailableCachePath(rootDir: String?, accessKey: String?, channel: String): String? {
        if (rootDir.isNullOrEmpty() || accessKey.isNullOrEmpty()) return null
        val channelDir = File(File(rootDir, accessKey), channel)
        val versions = channelDir.listFiles { f -> f.isDirectory && f.name.toLongOrNull() != null } ?: return null
        return versions.maxByOrNull { it.name.toLong() }?.absolutePath
    }
}
