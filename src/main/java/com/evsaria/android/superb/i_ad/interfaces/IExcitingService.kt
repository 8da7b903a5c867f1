/*
 * Service with init and startExcitingAd, which takes AdLaunchParams and an optional callback with
 * two Booleans.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.bytedance.news.common.service.manager.IService

interface IExcitingService : IService {
    fun init()
    fun startExcitingAd(params: AdLaunchParams, callback: ((Boolean, Boolean) -> Unit)?)
}
