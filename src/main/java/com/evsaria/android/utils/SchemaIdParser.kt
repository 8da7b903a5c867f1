package com.evsaria.android.utils

import android.net.Uri

/**
 * Reads the id a rich text's link carries: the "id" (or "uid", "user_id") query parameter of a
 * schema such as sslocal://profile?id=12, else its last path segment when that is a number.
 * 0 when the text carries none.
 */
object SchemaIdParser {
    private val ID_KEYS = arrayOf("id", "uid", "user_id")

    fun parseSchemaId(schema: String?): Long {
        if (schema.isNullOrBlank()) return 0L
        schema.trim().toLongOrNull()?.let { return if (it > 0) it else 0L }
        val uri = try {
            Uri.parse(schema.trim())
        } catch (e: Exception) {
            return 0L
        }
        if (uri.isHierarchical) {
            for (key in ID_KEYS) {
                uri.getQueryParameter(key)?.toLongOrNull()?.let { if (it > 0) return it }
            }
        }
        return uri.lastPathSegment?.toLongOrNull()?.takeIf { it > 0 } ?: 0L
    }

    fun parseId(text: String?): Long = parseSchemaId(text)
}
