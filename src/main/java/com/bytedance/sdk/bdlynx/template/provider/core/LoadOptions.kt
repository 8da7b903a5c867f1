/*
 * Mutable options passed through template loading; in the provider shown, only lynxCardPath is
 * read, and it replaces the config.json lookup with a direct card path.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import com.bytedance.sdk.bdlynx.listener.RewriteListener

open class LoadOptions {
    companion object

    var extras: List<Any> = listOf()
    var prefixes: List<String>? = null
    var cacheEnabled: Boolean = true
    var fetchEnabled: Boolean = true
    var resourcesEnabled: Boolean = true
    var groupPath: String? = null
    var lynxCardPath: String? = null
    var engine: RewriteListener? = null
}
