package com.evsaria.android.utils

import com.bytedance.geckox.utils.ResLoadUtils
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import java.io.File

/**
 * Where the app's offline resource packages (GeckoX channels) live: the root folder in the app's
 * files, the access key and the resource host (both from settings, group bds_settings).
 */
object GeckoXBusinessHelper {
    private const val ROOT_DIR_NAME = "gecko_offline_res_x"
    private const val DEFAULT_ACCESS_KEY = "evsaria_offline"
    private const val DEFAULT_HOST = "gecko.example"

    @JvmStatic
    fun getGeckoXRootDir(): String {
        val context = ContextSupplier.getApplicationContext() ?: return ROOT_DIR_NAME
        return File(context.filesDir, ROOT_DIR_NAME).absolutePath
    }

    @JvmStatic
    fun getGeckoAccessKey(): String =
        SettingService.getInstance().getValue("gecko_access_key", DEFAULT_ACCESS_KEY, SettingKeyValues.KEY_BDS_SETTINGS)
            ?: DEFAULT_ACCESS_KEY

    @JvmStatic
    fun getGeckoXHost(): String =
        SettingService.getInstance().getValue("gecko_host", DEFAULT_HOST, SettingKeyValues.KEY_BDS_SETTINGS)
            ?: DEFAULT_HOST

    /** True when the channel's package is on disk. */
    @JvmStatic
    fun isChannelReady(channel: String): Boolean =
        ResLoadUtils.checkExist(File(getGeckoXRootDir()), getGeckoAccessKey(), channel)

    /** The path of a file inside the channel's newest package, or "" when there is no package. */
    @JvmStatic
    fun getChannelPath(channel: String, fileName: String?): String {
        val dir = ResLoadUtils.getLatestChannelDir(File(getGeckoXRootDir()), getGeckoAccessKey(), channel) ?: return ""
        return if (fileName.isNullOrEmpty()) dir.absolutePath else File(dir, fileName).absolutePath
    }
}
