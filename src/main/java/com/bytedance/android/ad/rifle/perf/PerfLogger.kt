/*
 * Routes every log level through one companion sink that checks on each call whether the host
 * reports a debuggable build: if so it writes to logcat with the caller's tag, else to the ALog
 * dependency, if one is registered.
 */
package com.bytedance.android.ad.rifle.perf

import com.bytedance.ies.android.base.runtime.BaseRuntime

class PerfLogger {

    // Writes to logcat in debuggable hosts, otherwise forwards to ALog.
    companion object LogImpl : PerfLogSink {

        override fun i(tag: String, msg: String) {
            if (BaseRuntime.getHostContextDepend()?.isDebuggable == true) {
                android.util.Log.i(tag, msg)
            } else {
                BaseRuntime.getALogDepend()?.d("RifleAd", msg)
            }
        }

        /**
         * Verbose messages go to logcat at debug level.
         */
        override fun v(tag: String, msg: String) {
            if (BaseRuntime.getHostContextDepend()?.isDebuggable == true) {
                android.util.Log.d(tag, msg)
            } else {
                BaseRuntime.getALogDepend()?.d("RifleAd", msg)
            }
        }

        override fun w(tag: String, msg: String) {
            if (BaseRuntime.getHostContextDepend()?.isDebuggable == true) {
                android.util.Log.w(tag, msg)
            } else {
                BaseRuntime.getALogDepend()?.d("RifleAd", msg)
            }
        }

        /**
         * Outside debuggable hosts every level collapses to a debug-level ALog entry under the
         * fixed RifleAd tag, so the caller's tag and this throwable are not passed on.
         */
        override fun e(tag: String, msg: String, throwable: Throwable?) {
            if (BaseRuntime.getHostContextDepend()?.isDebuggable == true) {
                android.util.Log.e(tag, msg, throwable)
            } else {
                BaseRuntime.getALogDepend()?.d("RifleAd", msg)
            }
        }
    }
}
