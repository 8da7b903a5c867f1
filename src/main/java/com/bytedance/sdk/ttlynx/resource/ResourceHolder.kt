/*
 * Supplies GeckoTemplateProvider instances, building a new ResourceTemplateProvider on every
 * createProvider call.
 */
package com.bytedance.sdk.ttlynx.resource

import com.bytedance.sdk.ttlynx.api.service.GeckoTemplateProvider
import com.bytedance.sdk.ttlynx.resource.provider.ResourceTemplateProvider

object ResourceHolder {
    fun createProvider(): GeckoTemplateProvider {
        return ResourceTemplateProvider()
    }
}
