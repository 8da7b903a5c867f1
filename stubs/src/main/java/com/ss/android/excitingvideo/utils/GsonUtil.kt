// Stand-in for the exciting-video (rewarded video) SDK's shared Gson (com.ss.android.excitingvideo.utils.GsonUtil).
package com.ss.android.excitingvideo.utils

import com.google.gson.Gson

object GsonUtil {
    @get:JvmName("gsonInstance")
    val gson: Gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
