package com.evsaria.android.utils

import android.net.Uri

/** Adding parameters to an app schema, directly or inside the web address it carries ("url"). */
object SchemaUtils {

    /**
     * A schema that already has a query and carries no web address of its own takes more
     * parameters directly ("&key=value"); one that wraps a web address passes them to that address.
     */
    @JvmStatic
    fun canAppendParam(schema: String?): Boolean {
        if (schema.isNullOrEmpty()) return false
        val uri = Uri.parse(schema)
        return uri.isHierarchical && uri.query != null && uri.getQueryParameter("url") == null
    }

    /**
     * The schema with suffix added to the value of its parameter key, the other parameters kept;
     * null when the schema has no such parameter.
     */
    @JvmStatic
    fun appendToQueryParameter(uri: Uri, key: String, suffix: String): String? {
        if (!uri.isHierarchical) return null
        val value = uri.getQueryParameter(key) ?: return null
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            for (v in uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, if (name == key && v == value) value + suffix else v)
            }
        }
        return builder.build().toString()
    }
}
