package com.bytedance.awemeopen.infra.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** Network state of the device, as the SDK's requests and preloads ask for it. */
object NetworkUtils {
    /** Same rule as NetworkUtils2.isNetworkConnected: a null context counts as connected. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils2.isNetworkConnected(context)

    @JvmStatic
    fun isWifi(context: Context?): Boolean = activeNetwork(context)?.type == ConnectivityManager.TYPE_WIFI

    /** The access type sent as the "ao-ac" request parameter: wifi, 2g/3g/4g/5g, mobile, or unknown. */
    @JvmStatic
    fun getNetworkAccessType(context: Context?): String {
        val info = activeNetwork(context) ?: return "unknown"
        if (info.type == ConnectivityManager.TYPE_WIFI) return "wifi"
        if (info.type != ConnectivityManager.TYPE_MOBILE) return "unknown"
        return when (info.subtype) {
            1, 2, 4, 7, 11 -> "2g"
            3, 5, 6, 8, 9, 10, 12, 14, 15 -> "3g"
            13 -> "4g"
            20 -> "5g"
            else -> "mobile"
        }
    }

    private fun activeNetwork(context: Context?): NetworkInfo? = try {
        (context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.takeIf { it.isConnected }
    } catch (e: Exception) {
        null
    }
}
