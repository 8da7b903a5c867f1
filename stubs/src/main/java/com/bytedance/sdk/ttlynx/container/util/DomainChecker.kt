// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.util.DomainChecker): whether a page's template URL
// may be loaded. Local templates (a path, file:, or a Gecko channel path without a host) always may; a URL with a
// host only when that host (or a parent domain of it) is in the list the host app sets from its settings.
package com.bytedance.sdk.ttlynx.container.util

import android.net.Uri
import java.util.concurrent.CopyOnWriteArrayList

object DomainChecker {
    private val allowedHosts = CopyOnWriteArrayList<String>()

    @JvmStatic
    fun setAllowedHosts(hosts: Collection<String>) {
        allowedHosts.clear()
        allowedHosts.addAll(hosts.map { it.trim().lowercase() }.filter { it.isNotEmpty() })
    }

    @JvmStatic
    fun isAllowed(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase()
        if (host.isNullOrEmpty()) return uri.scheme == null || uri.scheme == "file"
        return allowedHosts.any { host == it || host.endsWith(".$it") }
    }
}
