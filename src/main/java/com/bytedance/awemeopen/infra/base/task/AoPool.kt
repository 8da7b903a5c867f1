/*
 * Static front to AoThreadService, looked up once on first use, that sorts work onto three
 * targets. post goes to the logic executor, postTask and execute go to the IO executor, and
 * postFront, its aliases and both postDelayed overloads go to the main thread. cancel only asks
 * the service to remove a main-thread callback, so the caller must pass the same Runnable instance
 * it gave postDelayed.
 */
package com.bytedance.awemeopen.infra.base.task

import android.os.Looper
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.thread.AoThreadService

object AoPool {
    private val serviceLazy: Lazy<AoThreadService> = lazy {
        ServiceUtils.getService(AoThreadService::class.java)
    }

    @JvmStatic
    fun post(r: Runnable) {
        getService().executeOnLogic(r)
    }

    @JvmStatic
    fun post(t: () -> Unit) {
        getService().executeOnLogic(object : Runnable {
            override fun run() {
                t.invoke()
            }
        })
    }

    @JvmStatic
    fun postTask(r: () -> Unit) {
        getService().executeOnIo(object : Runnable {
            override fun run() {
                r.invoke()
            }
        })
    }

    @JvmStatic
    fun postFront(r: () -> Unit) {
        getService().runOnMainThread(object : Runnable {
            override fun run() {
                r.invoke()
            }
        })
    }

    @JvmStatic
    fun postDelayed(t: () -> Unit, millis: Long) {
        // Wraps the lambda in a new FunctionRunnable the caller never sees, so a task posted this
        // way cannot be handed to cancel.
        getService().runOnMainThreadDelayed(FunctionRunnable(t), millis)
    }

    @JvmStatic
    fun postDelayed(t: Runnable, millis: Long) {
        getService().runOnMainThreadDelayed(t, millis)
    }

    @JvmStatic
    fun cancel(r: Runnable) {
        getService().removeMainThreadCallback(r)
    }

    @JvmStatic
    fun runOnAsyncIfMain(r: () -> Unit): Int {
        return runOnAsyncIfMain(null, r)
    }

    @JvmStatic
    fun runOnAsyncIfMain(owner: LifecycleOwner?, r: () -> Unit): Int {
        // On the main thread the work moves to the IO executor and may not have finished when this
        // returns; on any other thread it runs inline first. The result is 0 either way.
        if (isOnMain()) {
            postTask {
                r.invoke()
            }
        } else {
            r.invoke()
        }
        return 0
    }

    @JvmStatic
    @Keep
    fun isOnMain() = Looper.getMainLooper() == Looper.myLooper()

    private fun getService() = serviceLazy.value

    /** Runs [r] at once on the main thread, else posts it there. */
    @JvmStatic
    fun ensureInMainThread(r: () -> Unit) {
        if (isOnMain()) r() else postFront(r)
    }

    /** postFront and postTask under the other names callers use. */
    @JvmStatic
    fun postFrontTask(r: () -> Unit) = postFront(r)

    @JvmStatic
    fun postMainTask(r: () -> Unit) = postFront(r)

    @JvmStatic
    fun postCallback(r: () -> Unit) = postFront(r)

    @JvmStatic
    fun execute(r: () -> Unit) = postTask(r)
}
