/*
 * Routes the super-resolution on/off check, parameter adjustment and scale lookup to
 * SuperResolutionManager. Each public method first offers its call to an installed redirect and
 * returns that result when supported. applyParams and getAdjustedValue both depend on isEnabled().
 */
package com.evsaria.android.i_supplayer.thread.utils

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.ContextSupplier

object ThreadStrategyHelper {
    // Hotfix redirect hook; when a patch is installed, calls are dispatched to it
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val singletonHelper = ThreadUtilsHolder
    private val strategy = SuperResolutionManager


    fun isEnabled(): Boolean {
        // When a redirect reports support, its boxed result is returned and SuperResolutionManager
        // is not consulted.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12082)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            strategy.isEnabled()
        }
    }

    fun applyParams(params: MutableMap<String, String>) {
        // A supported redirect replaces this whole method, so params is not touched below.
        if (PatchProxy.proxy(arrayOf<Any>(params), this, changeQuickRedirect, false, 12081).isSupported) {
            return
        }
        // This goes through isEnabled(), so a redirect on that method also decides whether params
        // are adjusted. The application context is used, not one from the caller.
        if (isEnabled()) {
            strategy.adjustDefinition(ContextSupplier.getApplicationContext(), params)
        }
    }

    fun getAdjustedValue(context: Context, definition: Int): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context, definition), this, changeQuickRedirect, false, 12080)
        return if (result.isSupported) {
            result.result as Int
        } else {
            // With the strategy off, any definition, such as 720, yields -1.
            if (isEnabled()) {
                strategy.getScaleForDefinition(context, definition)
            } else {
                -1
            }
        }
    }
}
