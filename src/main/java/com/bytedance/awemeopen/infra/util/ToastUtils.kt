/*
 * Shows toasts from any thread: every overload funnels into showToast with text and duration,
 * which clamps the duration, hops to the main looper when needed, and shows through AoToastService
 * if it is registered, else the platform Toast.
 */
package com.bytedance.awemeopen.infra.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.bytedance.awemeopen.servicesapi.toast.AoToastService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import kotlin.jvm.JvmStatic

object ToastUtils {

    /**
     * Created on first use; it posts to the main looper whichever thread builds it.
     */
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int) {
        showToast(context, resId, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence) {
        showToast(context, text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showToast(
        context: Context,
        @StringRes resId: Int,
        duration: Int
    ) {
        // The string is resolved on the caller's thread, before any hop to the main thread.
        val text =
            context.resources.getString(resId)
        showToast(context, text, duration)
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence, duration: Int) {
        // Any duration but LENGTH_LONG becomes LENGTH_SHORT; for example, 3500 gives LENGTH_SHORT.
        val durationOpen: Int = when (duration) {
            Toast.LENGTH_LONG -> Toast.LENGTH_LONG
            Toast.LENGTH_SHORT -> Toast.LENGTH_SHORT
            else -> Toast.LENGTH_SHORT
        }
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        // The posted runnable captures only the application context, so a passed Activity is not
        // retained.
        val contextApp = context.applicationContext
        if (!isMainThread) {
            uiHandler.post {
                showToastDirect(contextApp, text, durationOpen)
            }
        } else {
            showToastDirect(contextApp, text, durationOpen)
        }
    }

    @JvmStatic
    private fun showToastDirect(context: Context, text: CharSequence, duration: Int) {
        BdpManager.getInst().getService(AoToastService::class.java)?.let {
            it.showToast(context, text.toString(), duration)
        } ?: Toast.makeText(context, text, duration).show()
    }

}
