// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.AbsDownloadStatusBarProvider): lets a host style the download status bar of an ad page.
package com.bytedance.ies.android.rifle.initializer.depend.business

abstract class AbsDownloadStatusBarProvider {
    open fun isStatusBarEnabled(): Boolean = true
}
