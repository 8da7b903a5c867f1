/*
 * Converts a CsjAdScene into the integer ad type that is passed to the ad service when loading.
 */
package com.bytedance.awemeopen.domain.ad

import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene

object AdSceneMapper {

    fun toAdType(scene: CsjAdScene): Int {
        // FIT_CONTAINER_FEED maps to 1, FIT_CONTAINER_FOLLOW to 2, and every other scene to 0.
        return when (scene) {
            CsjAdScene.FIT_CONTAINER_FEED -> 1

            CsjAdScene.FIT_CONTAINER_FOLLOW -> 2
            else -> 0
        }
    }

}
