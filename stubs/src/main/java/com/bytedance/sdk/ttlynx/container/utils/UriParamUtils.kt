// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.utils.UriParamUtils): reads a schema's query
// parameters (strings, ints with a default), and a template strategy list ("gecko,cdn,builtin") as loader types.
// Also the extensions Uri.getParam and String.toLoaderTypes over the same reads.
package com.bytedance.sdk.ttlynx.container.utils

import android.net.Uri
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType

object UriParamUtils {
    @JvmStatic
    fun getString(uri: Uri?, key: String): String? = try {
        uri?.getQueryParameter(key)
    } catch (e: UnsupportedOperationException) {
        null
    }

    @JvmStatic
    fun getInt(uri: Uri?, key: String, default: Int): Int = getString(uri, key)?.trim()?.toIntOrNull() ?: default

    @JvmStatic
    fun getQueryString(uri: Uri?, key: String): String? = getString(uri, key)

    @JvmStatic
    fun getQueryInt(uri: Uri?, key: String, default: Int): Int = getInt(uri, key, default)

    /** Loader types in the order the strategy names them; unknown names are skipped; null for a blank strategy. */
    @JvmStatic
    fun parseLoaderTypes(strategy: String?): MutableList<LoaderType>? {
        if (strategy.isNullOrBlank()) return null
        return strategy.split(',', '|').mapNotNull { name ->
            LoaderType.values().firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }
        }.toMutableList()
    }
}

/** The query parameter key of this uri; "" when it is missing. */
fun Uri.getParam(key: String): String = UriParamUtils.getString(this, key) ?: ""

/** This template strategy ("gecko,cdn,builtin") as loader types; null for a blank strategy. */
fun String?.toLoaderTypes(): MutableList<LoaderType>? = UriParamUtils.parseLoaderTypes(this)
