/*
 * Shows a system toast and logs a debug event when the device goes from connected to no network.
 * It is added to NetworkMonitor through register, which adds it at most once.
 */
package com.evsaria.android.base.network

import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.R
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.NetworkMonitor

object NetworkToastListener : NetworkMonitor.NetworkChangeListener {

    private var registered: Boolean = false

    override fun onNetworkChanged(curNetworkType: BaseNetworkUtils.NetworkType, prevNetworkType: BaseNetworkUtils.NetworkType) {
        // Only the change into NONE counts; a NONE to NONE report shows nothing, so the toast is
        // not repeated while the device stays offline.
        if (curNetworkType == BaseNetworkUtils.NetworkType.NONE &&
                prevNetworkType != BaseNetworkUtils.NetworkType.NONE) {
            // Without an application context, neither the toast nor the log event happens.
            ContextSupplier.applicationContext?.let {
                ToastManager.showSystemToast(it, R.string.please_check_network_connect)
                AppLogDebugUtil.log("NetworkDisConnectToast", "show_toast")
            }
        }
    }
    
    fun register() {
        // Later calls return early, so the listener is never added twice and the toast is never
        // shown twice per change.
        if (registered) {
            return
        }
        NetworkMonitor.addListener(this)
        registered = true
    }
}
