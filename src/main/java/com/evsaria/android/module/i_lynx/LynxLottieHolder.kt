/*
 * Exposes an optional Lottie animation view and binds map data to it.
 */
package com.evsaria.android.module.i_lynx

import com.airbnb.lottie.LottieAnimationView

interface LynxLottieHolder {
    fun getLottieView(): LottieAnimationView?
    fun bindData(data: Map<String, Any?>)
}
