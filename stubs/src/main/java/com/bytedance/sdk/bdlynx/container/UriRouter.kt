// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.container.UriRouter/UriCallback/BDLynxEntity): reads a BDLynx
// page uri: a "url" parameter is a template URL; "group" with "card" name a template of a group (an entity, with
// its load options); anything else goes back as the raw query.
package com.bytedance.sdk.bdlynx.container

import android.net.Uri
import com.bytedance.sdk.bdlynx.template.provider.core.LoadOptions

class BDLynxEntity(private val group: String, private val name: String, private val options: LoadOptions?) {
    fun getTemplateGroup(): String = group
    fun getTemplateName(): String = name
    fun getTemplateOptions(): LoadOptions? = options
}

interface UriCallback {
    fun onEntity(bdLynxEntity: BDLynxEntity)
    fun onUrl(url: String)
    fun onQuery(query: String)
}

class UriRouter {
    object Router {
        fun route(uri: Uri, callback: UriCallback) {
            val url = uri.getQueryParameter("url")
            val group = uri.getQueryParameter("group")
            val card = uri.getQueryParameter("card")
            when {
                !url.isNullOrEmpty() -> callback.onUrl(url)
                !group.isNullOrEmpty() && !card.isNullOrEmpty() ->
                    callback.onEntity(BDLynxEntity(group, card, LoadOptions()))
                else -> callback.onQuery(uri.query ?: uri.toString())
            }
        }
    }
}
