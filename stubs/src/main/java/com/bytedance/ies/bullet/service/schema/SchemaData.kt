// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema of one load: its uri (and the "url" it
// wraps) plus extra params (a Bundle's string values).
package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle

class SchemaData @JvmOverloads constructor(override val originUrl: Uri, extras: Bundle? = null) : ISchemaData {
    private val extraParams: Map<String, String> =
        extras?.keySet()?.mapNotNull { key -> extras.get(key)?.let { key to it.toString() } }?.toMap() ?: emptyMap()

    override fun getQueryParameter(key: String): String? {
        extraParams[key]?.let { return it }
        if (!originUrl.isHierarchical) return null
        originUrl.getQueryParameter(key)?.let { return it }
        // A wrapping schema (sslocal://webview?url=...) also passes on the params of the page url.
        val inner = originUrl.getQueryParameter("url")?.let { Uri.parse(it) }
        return if (inner != null && inner.isHierarchical) inner.getQueryParameter(key) else null
    }
}
