/*
 * Picks the resource group, category and window label for reaction easter-egg animations and
 * passes them to LottieCache.loadAnimation. There are three entry points: a digg egg, an egg
 * window keyed by channel, and a diss egg. Apart from that mapping, each method only forwards the
 * view, callback, loop and markAsAdd flags. playDissEgg can instead set a bundled asset directly.
 */
package com.evsaria.android.reaction

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.uikit.lottie.LottieCache

object ReactionEggHelper {
    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null
    fun playDiggEgg(
        lottieAnimationView: LottieAnimationView,
        eggResourceGroup: String,
        eggTitleId: Int,
        callback: LottieCache.Callback2?,
        loop: Boolean = true,
        markAsAdd: Boolean = false
    ) {
        // When PatchProxy.proxy reports isSupported, the method returns before anything is loaded;
        // the same guard opens every method in this document.
        if (PatchProxy.proxy(arrayOf(lottieAnimationView, eggResourceGroup, eggTitleId, callback, loop, markAsAdd), this, changeQuickRedirect, false, 19922).isSupported) return
        var resourceCategory = "reaction_digg_egg"
        // Any id other than 10 replaces the group with the id itself, so eggResourceGroup is
        // ignored. For example, id 7 loads group "7" under "reaction_digg_egg" with window label
        // "reaction_digg_egg", while id 10 gets an empty window label.
        var resourceGroup = eggResourceGroup
        // id 10 keeps the given resource group under the ppx interact category
        when(eggTitleId) {
            10 -> {
                resourceCategory = "ppx_interact_egg"
            }
            else -> {
                resourceCategory = "reaction_digg_egg"
                resourceGroup = eggTitleId.toString()
            }
        }
        //窗口命名
        var windowCategory = ""
        if (resourceCategory == "reaction_digg_egg") {
            windowCategory = "reaction_digg_egg"
        }
        LottieCache.loadAnimation(lottieAnimationView,
            resourceGroup,
            resourceCategory,
            callback, loop, markAsAdd, windowCategory)
    }

    /**
     * The egg id becomes the resource group and channel is passed through unchanged as the
     * category. Only the two known icon channels get a window label; any other channel loads with
     * an empty label.
     */
    fun playEggWindow(
        lottieAnimationView: LottieAnimationView,
        eggTitleId: Int,
        channel: String,
        callback: LottieCache.Callback2? = null,
        loop: Boolean = true,
        markAsAdd: Boolean = false
    ) {
        if (PatchProxy.proxy(arrayOf(lottieAnimationView, eggTitleId, channel, callback, loop, markAsAdd), this, changeQuickRedirect, false, 19918).isSupported) return
        var windowCategory = ""
        when(channel) {
            "reaction_digg_icon" -> {
                windowCategory = "reaction_digg_window"
            }
            "reaction_diss_icon" -> {
                windowCategory = "reaction_diss_window"
            }
            else -> {
                //do nothing
            }
        }
        LottieCache.loadAnimation(lottieAnimationView, eggTitleId.toString(),
            channel,
            callback, loop, markAsAdd, windowCategory)
    }

    fun playDissEgg(
        lottieAnimationView: LottieAnimationView,
        eggTitleId: Int, unfunTitleId: Int,
        markAsAdd: Boolean = false
    ) {
        if (PatchProxy.proxy(arrayOf(lottieAnimationView, eggTitleId, unfunTitleId, markAsAdd), this, changeQuickRedirect, false, 19920).isSupported) return
        // id 10 plays the bundled dislike animation
        val eggs = eggTitleId == 10 || unfunTitleId == 10
        // The early return skips LottieCache entirely, so markAsAdd has no effect when either id
        // is 10.
        if (eggs) {
            lottieAnimationView.setAnimation("anim_cell_dislike.json")
            return;
        }
        // The fallback to unfunTitleId is not itself checked against the cache. For example, ids 3
        // and 5 load "5" unless "3" is already cached.
        var key = eggTitleId.toString()
        if (!LottieCache.hasCachedComposition(key)) {
            key = unfunTitleId.toString()
        }
        LottieCache.loadAnimation(lottieAnimationView, key, "reaction_diss_egg", null, true, markAsAdd, "feed_diss");
    }
}
