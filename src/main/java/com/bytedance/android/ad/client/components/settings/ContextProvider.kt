package com.bytedance.android.ad.client.components.settings

/**
 * Keeps the context infos the settings server hands back, per settings app name, so the next
 * settings request can send them back as ctx_infos.
 */
interface ContextProvider {
    fun buildContextInfos(appName: String): String?

    fun saveContextInfos(contextInfos: String, appName: String)
}
