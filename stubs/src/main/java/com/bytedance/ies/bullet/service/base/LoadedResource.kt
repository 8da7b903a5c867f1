// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a resource asked for and, once loaded, where it was found.
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import java.io.File
import java.io.InputStream

class LoadedResource(var srcUri: Uri = Uri.EMPTY) {
    var url: String? = null
    var filePath: String? = null
    var resourceType: ResourceType? = null
    var response: Any? = null
    var version: Long = 0

    /** Opens the loaded file, or null when nothing was found. */
    fun provideInputStream(): InputStream? = filePath?.let { File(it) }?.takeIf { it.isFile }?.inputStream()

    /** Where the resource came from, for the load report. */
    fun sourceInfo(): org.json.JSONObject = org.json.JSONObject()
        .put("src", srcUri.toString())
        .put("url", url)
        .put("file_path", filePath)
        .put("type", resourceType?.toString())
        .put("version", version)
}
