package com.evsaria.android.superb.i_ad.interfaces

import com.bytedance.news.common.service.manager.IService

/**
 * Prepares the dynamic (template-rendered) rewarded-video ads; implemented by
 * m_ad.initializer.ExcitingDynamicInitializer.
 */
interface IExcitingDynamicService : IService {
    fun initDynamicAd()
}
