/*
 * Lazily creates a single background HandlerThread named "platform-handler" and a Handler on its
 * looper. Both are created together under the PlatformHandler class lock, and reading handler
 * triggers that creation. The thread subclass ignores quit requests, so holders of the shared
 * thread cannot stop its looper.
 */
package com.evsaria.android.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PlatformHandler {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var handlerThread: HandlerThread? = null

    @Volatile
    private var platformHandler: Handler? = null

    private val threadMap = HashMap<String, HandlerThread>()

    val handler: Handler?
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31067)
            if (result.isSupported) {
                return result.result as Handler
            }
            // getHandlerThread takes the same monitor again, which is allowed because JVM monitors
            // are reentrant.
            val handler = synchronized(PlatformHandler::class.java) {
                if (platformHandler == null) {
                    getHandlerThread()
                }
                platformHandler
            }
            return handler
        }

    fun getHandlerThread(): HandlerThread? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31068)
        if (result.isSupported) {
            return result.result as HandlerThread
        }
        return synchronized(PlatformHandler::class.java) {
            var thread = handlerThread
            if (thread == null) {
                thread = PlatformHandlerThread("platform-handler")
                thread.start()
                // HandlerThread.getLooper blocks until the started thread has prepared its looper,
                // so the Handler is bound to a live looper.
                platformHandler = Handler(thread.looper)
                // handlerThread is assigned last, after platformHandler is set, and both are
                // written inside the lock.
                handlerThread = thread
            }
            thread
        }
    }

    // Shared thread: quit requests are ignored
    class PlatformHandlerThread(name: String) : HandlerThread(name) {

        /**
         * Returns true without calling super, so the looper keeps running.
         */
        override fun quit(): Boolean {
            return true
        }

        override fun quitSafely(): Boolean {
            return true
        }
    }
}
