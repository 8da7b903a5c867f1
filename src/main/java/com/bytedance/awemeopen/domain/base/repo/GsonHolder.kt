package com.bytedance.awemeopen.domain.base.repo

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonHolder {
    val instance get() = this

    /**
     * Built once on the first getGson3 call, then shared by every caller.
     */
    private val lazyGson: Gson by lazy {
        GsonBuilder().apply {
            registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
            registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
        }.create()
    }

    @JvmStatic
    fun getGson3(): Gson {
        return lazyGson
    }
}
