package com.evsaria.android.superb.i_ad.interfaces

import android.view.ViewGroup

interface AdContainerHost {
    /**
     * Takes one AdContainerCallback that supplies a non-null container and onReady.
     */
    fun about(listener: AdContainerCallback)

    fun show()

    fun hide()

    interface AdContainerCallback {
        val container: ViewGroup
        fun onReady()
    }
}
