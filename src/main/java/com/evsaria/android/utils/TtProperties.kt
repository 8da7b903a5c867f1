package com.evsaria.android.utils

import android.content.Context
import java.util.Properties

/** The build's properties file in the assets (ss.properties): release_build and the like. */
class TtProperties private constructor(context: Context) {
    private val properties = Properties()

    init {
        try {
            context.assets.open(FILE).use { properties.load(it) }
        } catch (e: Exception) {
            // no properties file in this build: every key gives its default
        }
    }

    fun get(key: String, defaultValue: String): String = properties.getProperty(key, defaultValue)

    companion object {
        private const val FILE = "ss.properties"
        @Volatile
        private var instance: TtProperties? = null

        @JvmStatic
        fun inst(context: Context): TtProperties =
            instance ?: synchronized(this) { instance ?: TtProperties(context.applicationContext ?: context).also { instance = it } }
    }
}
