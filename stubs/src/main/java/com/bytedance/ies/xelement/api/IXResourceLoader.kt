// Stand-in for the XElement SDK (com.bytedance.ies.xelement.api.IXResourceLoader): the host's loader of a resource a
// Lynx element names; answers where it lies (asset or disk) or why it failed.
package com.bytedance.ies.xelement.api

interface IXResourceLoader<T> {
    fun loadResource(url: String, resolve: (T) -> Unit, reject: (Throwable, T?) -> Unit)
}
