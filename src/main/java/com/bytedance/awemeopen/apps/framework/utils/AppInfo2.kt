/*
 * Assembles the lists of preload strategies attached to preload requests, choosing members from
 * the current ad-scene, ad, live-preview and photo switches. Both properties are computed getters,
 * so every read builds a new mutable list and queries the services and config again. Callers may
 * change a returned list without affecting later reads.
 */
package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.common.ad.AdSceneService
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.core.preload.strategy.DefaultCacheStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.DefaultPreloadStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.FirstPageStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.LowEndStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.NetworkStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.PreloadStrategy
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.service.ServiceLocator

object AppInfo2 {
  val preloadTaskList: MutableList<PreloadStrategy>
   get() {
    val strategyList = ArrayList<PreloadStrategy>()
    // DefaultCacheStrategy is always first and the rest follow in fixed order; with ads and photo
    // on but ad scene and live off, the list is DefaultCache, DefaultPreload, LowEnd.
    strategyList.add(DefaultCacheStrategy())

     if (ServiceLocator.getService(AdSceneService::class.java).isAdSceneEnabled()) {
         strategyList.add(FirstPageStrategy())
     }

     if (ServiceLocator.getService(AdService2::class.java).isAdEnabled()) {
       strategyList.add(DefaultPreloadStrategy())
    }

      if (LivePreviewManager.isLiveEnabled) {
          strategyList.add(NetworkStrategy())
      }

     if (AosExtConfig.photoConfig().isEnablePhoto == true) {
         strategyList.add(LowEndStrategy())
     }

    return strategyList
  }

  val hostTaskList:MutableList<PreloadStrategy>
    get() {
        val strategyList = ArrayList<PreloadStrategy>()
        strategyList.add(DefaultCacheStrategy())
        if (AosExtConfig.photoConfig().isEnablePhoto == true) {
            strategyList.add(LowEndStrategy())
        }
        return strategyList
    }
}
