// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema a container was opened with, read by key.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri

interface ISchemaData {
    val originUrl: Uri

    /** The value of the key: from the extra params first, then from the schema's query. */
    fun getQueryParameter(key: String): String?
}
