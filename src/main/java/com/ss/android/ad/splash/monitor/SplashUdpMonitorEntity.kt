package com.ss.android.ad.splash.monitor

/**
 * udp监控数据
 */
internal data class SplashUdpMonitorEntity(
    val ipAddress: String?,
    val stopShow: Int,
    val action: Long,
    val requestStatus: Int,
    val udpDuration: Long = 0
)
