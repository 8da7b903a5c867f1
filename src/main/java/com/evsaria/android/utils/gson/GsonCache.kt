package com.evsaria.android.utils.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * One shared Gson for the app (`GsonCache.inst().gson`), made on first use.
 */
class GsonCache private constructor() {

    val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    companion object {
        private val INST by lazy { GsonCache() }

        @JvmStatic
        fun inst(): GsonCache = INST
    }
}
