package com.evsaria.android.sp_module.shortplay.depend

/** The host's player settings that the drama player starts with. */
interface VideoConfigDepend {
    fun getQuality(): Int
    fun isMuted(): Boolean
    fun isLoopEnabled(): Boolean
    fun isDataLoaderEnabled(): Boolean
}
