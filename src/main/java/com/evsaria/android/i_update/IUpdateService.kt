package com.evsaria.android.i_update

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/** The app-update module: started once by SuperbApplication, asked again from settings and the web bridge. */
interface IUpdateService : IService {
    fun init(context: Context, config: IUpdateConfig)

    /** The user asked for an update check: checks, then shows the update dialog or says it is up to date. */
    fun checkUpdateByUserSelf(context: Context)

    /** True once a check found a newer version on the server. */
    fun isVersionOut(): Boolean
}
