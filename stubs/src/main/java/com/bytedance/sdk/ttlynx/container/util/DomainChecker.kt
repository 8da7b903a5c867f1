// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.util.DomainChecker): whether a page's template URL
// may be loaded. The allowed domains come from the host's settings, and this app sets none: only local templates
// (a path, file:, or a Gecko channel path without a host) pass.
package com.bytedance.sdk.ttlynx.container.util

import android.net.Uri

object DomainChecker {
    @JvmStatic
    fun isAllowed(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        return uri.host.isNullOrEmpty() && (uri.scheme == null || uri.scheme == "file")
    }
}
