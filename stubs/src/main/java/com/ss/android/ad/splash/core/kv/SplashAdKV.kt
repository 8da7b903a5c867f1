// Stand-in for the in-house splash ad SDK's key-value store interface (com.ss.android.ad.splash.core.kv.SplashAdKV):
// the members its SharedPreferences and Keva stores implement; writes chain and reach storage on apply()/commit().
package com.ss.android.ad.splash.core.kv

interface SplashAdKV {
    fun storeFloat(key: String?, value: Float): SplashAdKV
    fun storeBoolean(key: String?, value: Boolean): SplashAdKV
    fun storeInt(key: String?, value: Int): SplashAdKV
    fun storeLong(key: String?, value: Long): SplashAdKV
    fun storeString(key: String?, value: String?): SplashAdKV
    fun storeStringSet(key: String?, value: MutableSet<String>?): SplashAdKV
    fun erase(key: String?): SplashAdKV
    fun clear(): SplashAdKV
    fun getAll(): MutableMap<String, *>
    fun getInt(key: String?, defaultValue: Int): Int
    fun getLong(key: String?, defaultValue: Long): Long
    fun getFloat(key: String?, defaultValue: Float): Float
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean
    fun getStringSet(key: String?, defaultValue: MutableSet<String>?): MutableSet<String>?
    fun getString(key: String?, defaultValue: String?): String?
    fun contains(key: String?): Boolean
    fun apply()
    fun commit()
}
