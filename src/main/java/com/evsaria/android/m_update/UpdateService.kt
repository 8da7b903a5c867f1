/*
 * Forwards update calls to the single UpdateHelper, whose checks run on a background thread.
 */
package com.evsaria.android.m_update

import android.content.Context
import com.evsaria.android.i_update.IUpdateConfig
import com.evsaria.android.i_update.IUpdateService

/** IUpdateService over UpdateHelper. */
object UpdateService : IUpdateService {
    override fun init(context: Context, config: IUpdateConfig) {
        UpdateHelper.getInstance().init(context, config)
        // A quiet check after init shows no "up to date" toast, and opens the dialog only over a
        // top activity.
        UpdateHelper.getInstance().checkUpdate(false)
    }

    override fun checkUpdateByUserSelf(context: Context) {
        UpdateHelper.getInstance().checkUpdate(true)
    }

    override fun isVersionOut(): Boolean = UpdateHelper.getInstance().isVersionOut
}
