package com.evsaria.android.base.wallet

import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

/**
 * The network-address reads WalletPayBridge makes for the payment SDK's client ip, in one place so
 * a privacy hook can watch them; each is the plain platform call.
 */
object NetworkApiProxy {

    @JvmStatic
    fun getNetworkInterfaces(): Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()

    @JvmStatic
    fun getHostAddress(address: InetAddress): String? = address.hostAddress

    @JvmStatic
    fun getConnectionInfo(wifiManager: WifiManager): WifiInfo? = wifiManager.connectionInfo

    @JvmStatic
    fun getIpAddress(wifiInfo: WifiInfo): Int = wifiInfo.ipAddress
}
