// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.cache.TemplateCacheManager): the template cache of a
// container schema (its "url" parameter): drop the cached template, or load it again into the cache.
package com.bytedance.sdk.ttlynx.api.cache

import android.net.Uri
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2

object TemplateCacheManager {
    @JvmStatic
    fun evictTemplate(schema: Uri) {
        TemplateManager2.evictCachedTemplate(templateUrl(schema))
    }

    /** Loads the template again; the answer only refills the cache. */
    @JvmStatic
    fun reloadTemplate(schema: Uri) {
        val url = templateUrl(schema)
        if (url.isEmpty()) return
        val option = ResourceLoaderOption(url)
        TemplateManager2.getTemplate(option, object : TemplateLoadCallback {
            override fun onSuccess(successInfo: TemplateSuccessInfo) {}

            override fun onFailure(failInfo: TemplateFailInfo) {}
        })
    }

    private fun templateUrl(schema: Uri): String =
        if (schema.isHierarchical) schema.getQueryParameter("url") ?: "" else ""
}
