/*
 * Splash load callbacks. onLoadSuccess hands over a model whose show places the ad into a
 * container that may be null.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.view.ViewGroup

interface ITouttiaoSplashListener {
    fun onLoadSuccess(model: IToutiaoModel)
    fun onLoadFailed()
    fun onClick()
    fun onAdEnd()
    fun onPreDraw()
    interface IToutiaoModel {
        fun show(container: ViewGroup?)
    }
}
