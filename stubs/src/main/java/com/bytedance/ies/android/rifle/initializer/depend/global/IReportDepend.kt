// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.IReportDepend): the host's "report this page" action behind the title bar's report button.
package com.bytedance.ies.android.rifle.initializer.depend.global

import android.app.Activity
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory

interface IReportDepend {
    fun report(activity: Activity, reportParams: String?, providerFactory: ContextProviderFactory)
}
