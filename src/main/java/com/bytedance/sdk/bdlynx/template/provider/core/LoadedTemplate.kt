/*
 * Holds a template's raw bytes with its group and card ids; buildTemplate sets cardConfig, uri,
 * groupVersion and providerTag after construction.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import android.net.Uri

import com.bytedance.sdk.bdlynx.listener.RewriteListener

/** :nodoc: */
class LoadedTemplate(
    val data: ByteArray,
    val groupId: String,
    val cardId: String,
    private val loadOptions: LoadOptions?
) {
    lateinit var cardConfig: CardConfig
    var engine: RewriteListener? = null
    var uri: Uri? = null
    var groupVersion: String? = null
    var providerTag: String? = null
}
