/*
 * Host that receives a callback through setCallback, which supplies the container ViewGroup and an
 * onReady signal, and can be shown or hidden.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.view.ViewGroup

interface AdContainerHost {
    fun setCallback(listener: AdContainerCallback)

    fun show()

    fun hide()

    interface AdContainerCallback {
        fun getContainer(): ViewGroup
        fun onReady()
    }
}
