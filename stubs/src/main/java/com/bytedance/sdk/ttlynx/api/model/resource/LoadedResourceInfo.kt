// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo/LoadedResourceInfo/
// ResourceFailInfo): a resource asked for (source uri, name, channel, bundle); where it was found (normalized uri,
// file path, which loader); or why it was not (code, message).
package com.bytedance.sdk.ttlynx.api.model.resource

import android.net.Uri

open class ResourceInfo {
    var srcUri: Uri? = null
        private set
    var name: String = ""
    var channel: String = ""
    var bundle: String = ""

    fun setUri(uri: Uri?): ResourceInfo {
        srcUri = uri
        if (name.isEmpty()) name = uri?.lastPathSegment ?: ""
        return this
    }
}

class LoadedResourceInfo() : ResourceInfo() {
    constructor(file: java.io.File?) : this() {
        filePath = file?.path
    }

    var uri: String? = null
    var filePath: String? = null
    /** "GECKO", "BUILTIN" or "CDN". */
    var loaderType: String? = null
}

class ResourceFailInfo : ResourceInfo() {
    var code: Int = 0
        private set
    var message: String? = null
        private set

    fun setCode(code: Int): ResourceFailInfo {
        this.code = code
        return this
    }

    fun setMessage(message: String?): ResourceFailInfo {
        this.message = message
        return this
    }
}
