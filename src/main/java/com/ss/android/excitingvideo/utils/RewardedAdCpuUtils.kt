package com.ss.android.excitingvideo.utils

import android.app.ActivityManager
import android.content.Context
import java.io.File

/** CPU and memory figures sent with rewarded-ad requests. */
object RewardedAdCpuUtils {
    @JvmStatic
    fun getCpuCoreNumbers(): Int = Runtime.getRuntime().availableProcessors()

    /** Highest max frequency over the cores (kHz), -1 when the system does not tell. */
    @JvmStatic
    fun getCpuMaxFreqKHZ(): Int {
        var max = -1
        for (i in 0 until getCpuCoreNumbers()) {
            val f = File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
            val v = try {
                if (f.exists()) f.readText().trim().toInt() else -1
            } catch (e: Exception) {
                -1
            }
            if (v > max) max = v
        }
        return max
    }

    /** Total memory in bytes, -1 without a context. */
    @JvmStatic
    fun getTotalMemory(context: Context?): Long {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return -1
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.totalMem
    }
}
