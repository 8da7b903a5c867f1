// Stand-in for the exciting-video SDK's shake detector threads (com.ss.android.excitingvideo.dynamicad.shake.ShakeDetectorExecutor).
package com.ss.android.excitingvideo.dynamicad.shake

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/** WORKER receives sensor events off the main thread; MAIN reports shakes on the main thread. */
object ShakeDetectorExecutor {
    @JvmField
    val WORKER: Handler = Handler(HandlerThread("reward_ad_shake").apply { start() }.looper)

    @JvmField
    val MAIN: Handler = Handler(Looper.getMainLooper())
}
