// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.resource.provider.ResourceTemplateProvider): finds a bundle
// under the host's Gecko root dir (<root>/<channel>/<bundle>) and answers where it lies, or null when absent.
package com.bytedance.sdk.ttlynx.resource.provider

import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.service.GeckoTemplateProvider
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import java.io.File

class ResourceTemplateProvider : GeckoTemplateProvider {
    override fun loadResourceInfo(option: BundleTemplateOption): Any? {
        val root = TtLynxServices.geckoDepend()?.geckoRootDir() ?: return null
        if (option.channel.isEmpty()) return null
        val file = File(File(root, option.channel), option.bundle)
        return if (file.isFile) LoadedResourceInfo(file).also { it.channel = option.channel; it.bundle = option.bundle } else null
    }
}
