/*
 * Keeps one GsonProvider in a private holder object, created when the holder is first touched, so
 * every caller of instance shares the same Gson.
 */
package com.evsaria.android.sp_module.utils.gson

import com.google.gson.Gson

class GsonProvider private constructor() {
    companion object {
        @JvmStatic val instance get() = GsonProviderHolder.getGsonProviderInstance()
    }

    private object GsonProviderHolder {
        private var gsonProvider = GsonProvider()
        fun getGsonProviderInstance() = gsonProvider
    }

    val gson = Gson()
}
