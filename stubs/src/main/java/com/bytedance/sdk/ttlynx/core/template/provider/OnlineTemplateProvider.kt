// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.template.provider.OnlineTemplateProvider): the
// "online" fetch way: downloads <prefix><channel>/<templateKey> and keeps it under a local folder (getBaseUrl()).
package com.bytedance.sdk.ttlynx.core.template.provider

import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.template.TemplateCallback
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import java.io.File

object OnlineTemplateProvider {
    /** Failure code when the CDN gives nothing. */
    const val ONLINE_FAILED = 27

    @Volatile
    private var baseDir: File? = null

    @JvmStatic
    fun initialize() {
        val context = TtLynxServices.getContext() ?: return
        baseDir = File(context.cacheDir, "ttlynx_online").apply { mkdirs() }
    }

    /** Folder the downloaded templates are kept in; "" before initialize. */
    @JvmStatic
    fun getBaseUrl(): String = baseDir?.path ?: ""

    @JvmStatic
    fun requestTemplate(option: TemplateRequest, callback: TemplateCallback) {
        if (option.prefix.isEmpty()) {
            callback.onFailure(TemplateFailInfo(ONLINE_FAILED, option.fallbackReason + "_noPrefix"))
            return
        }
        val url = option.prefix.trimEnd('/') + "/" + option.channel + "/" + option.templateKey
        com.bytedance.frameworks.core.thread.a.a().b(Runnable {
            val bytes = RemoteTemplateProvider.fetch(url)
            if (bytes == null || bytes.isEmpty()) {
                callback.onFailure(TemplateFailInfo(ONLINE_FAILED, option.fallbackReason))
                return@Runnable
            }
            var path = url
            baseDir?.let { dir ->
                val file = File(File(dir, option.channel), option.templateKey)
                try {
                    file.parentFile?.mkdirs()
                    file.writeBytes(bytes)
                    path = file.path
                } catch (e: Exception) {
                }
            }
            callback.onSuccess(TemplateSuccessInfo(bytes, path, -1L, "online", "cdn", option.fallbackReason, option, hybridStaticFrom = "cdn"))
        })
    }
}
