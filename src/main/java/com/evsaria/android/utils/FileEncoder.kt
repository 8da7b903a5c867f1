package com.evsaria.android.utils

import android.util.Base64
import java.io.File

/** Reads a file into one Base64 string (no line breaks), e.g. a taken picture handed to a web page. */
object FileEncoder {
    /** The file's bytes as Base64, or null when it cannot be read. */
    @JvmStatic
    fun encodeFile(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return try {
            Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }
}
