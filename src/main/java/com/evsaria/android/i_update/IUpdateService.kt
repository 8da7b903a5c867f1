package com.evsaria.android.i_update

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/** The app-update module (no implementation in the code: SuperbApplication skips init without one). */
interface IUpdateService : IService {
    fun init(context: Context, config: IUpdateConfig)
}
