// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.service.GeckoTemplateProvider): finds a bundle's
// resource on disk (a LoadedResourceInfo), or null.
package com.bytedance.sdk.ttlynx.api.service

import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption

interface GeckoTemplateProvider {
    fun loadResourceInfo(option: BundleTemplateOption): Any?
}
