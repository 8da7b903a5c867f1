// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.d.e): reads page parameters from the page Uri.
package com.bytedance.sdk.ttlynx.container.d

import android.net.Uri

object e {
    /** The int query parameter key of uri, def when absent or not a number. */
    @JvmStatic
    fun a(uri: Uri?, key: String, def: Int): Int {
        val value = try { uri?.getQueryParameter(key) } catch (t: UnsupportedOperationException) { null }
        return value?.trim()?.toIntOrNull() ?: def
    }

    /** The string query parameter key of uri, or null. */
    @JvmStatic
    fun a(uri: Uri?, key: String): String? =
        try { uri?.getQueryParameter(key) } catch (t: UnsupportedOperationException) { null }
}
