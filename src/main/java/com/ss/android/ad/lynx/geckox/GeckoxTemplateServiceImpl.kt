package com.ss.android.ad.lynx.geckox

import com.ss.android.ad.lynx.template.gecko.IGeckoTemplateService
import java.io.File

/**
 * Reads ad templates from the Geckox store on disk: <root>/<channel>/<path>. Without a root (the
 * store not downloaded) nothing is found and templates come from the network fetcher.
 */
class GeckoxTemplateServiceImpl @JvmOverloads constructor(private val rootDir: File? = null) : IGeckoTemplateService {
    override fun getTemplateData(channel: String?, path: String?): ByteArray? {
        val root = rootDir ?: return null
        if (channel.isNullOrEmpty() || path.isNullOrEmpty()) return null
        val file = File(File(root, channel), path)
        return if (file.isFile) file.readBytes() else null
    }
}
