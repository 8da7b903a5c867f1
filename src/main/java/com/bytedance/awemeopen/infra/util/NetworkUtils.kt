package com.bytedance.awemeopen.infra.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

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
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP -> "3g"
            TelephonyManager.NETWORK_TYPE_LTE -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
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
