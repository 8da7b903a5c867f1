/*
 * Receives the result of a composition load task. On success it installs the shared asset delegate
 * on the view, caches the composition in the map it was given and reports true. On a null result
 * it shows the fallback animation instead. It never applies the composition to the view itself;
 * LottieCache adds a separate listener for that before this one.
 */
package com.evsaria.android.uikit.lottie

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.evsaria.android.uikit.lottie.LottieCache.Callback2

import java.util.HashMap

class CompositionLoadListener<T>(
        private val lottieAnimationView: LottieAnimationView,
        private val resourceGroup: String, private val windowType: String, private val
        channel: String, private val compositions: HashMap<String, LottieComposition>,
        private val callback: Callback2?,
        private val fallbackAnimationName: String, private val isRepeat: Boolean) :
        LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition?) {
        if (composition != null) {
            // The delegate resolves the composition's images from the group's downloaded folder,
            // and getOrCreateAssetDelegate reuses one delegate per key.
            lottieAnimationView.setImageAssetDelegate(LottieCache.getOrCreateAssetDelegate(
                    resourceGroup, windowType, channel))
            // The key scheme must match the lookup in LottieCache.loadAnimation: group "g1" with
            // windowType "comment" is stored as "g1_comment", while any other value, including "",
            // stores under plain "g1".
            when (windowType) {
                "reaction_digg_window" -> {
                    compositions["${resourceGroup}_reaction_digg_window"] =
                            composition
                }
                "reaction_digg_egg" -> {
                    compositions["${resourceGroup}_reaction_digg_egg"] =
                            composition
                }
                "comment" -> {
                    compositions["${resourceGroup}_comment"] =
                            composition
                }
                "reaction_diss_window" -> {
                    compositions["${resourceGroup}_reaction_diss_window"] =
                            composition
                }
                else -> {
                    compositions[resourceGroup] = composition
                }
            }
            // True marks a loaded composition, while setAnimationFallback passes false.
            callback?.onFinished(true)
        } else {
            LottieCache.setAnimationFallback(lottieAnimationView,
                    fallbackAnimationName, callback, isRepeat)
        }
    }
}
