/*
 * Holds one lazily built Gson with BooleanTypeAdapter registered for Boolean. It exposes that Gson
 * through several property and function names, and all of them return the same instance.
 */
package com.bytedance.awemeopen.domain.base.repo

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonHolder {
    val instance get() = this

    private val lazyGson: Gson by lazy {
        GsonBuilder().apply {
            registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
            registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
        }.create()
    }

    /** The same Gson under the other names callers use. */
    val gson: Gson
        /**
         * JvmName gives Java distinct getter names, so they don't clash with the getGson and
         * getGson3 functions.
         */
        @JvmName("gsonValue") get() = lazyGson
    val gson3: Gson
        @JvmName("gson3Value") get() = lazyGson
    fun gson3(): Gson = lazyGson
    @JvmStatic
    fun getGson(): Gson = lazyGson

    @JvmStatic
    fun getGson3(): Gson {
        return lazyGson
    }
}
