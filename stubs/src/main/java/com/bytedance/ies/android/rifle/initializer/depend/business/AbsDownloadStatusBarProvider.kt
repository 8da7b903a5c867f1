// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.AbsDownloadStatusBarProvider): lets a host style the download status bar of an ad page.
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.view.ViewGroup

abstract class AbsDownloadStatusBarProvider {
    /** The view the download bar was put in, once a container has shown it. */
    open var statusBarContainer: ViewGroup? = null

    open fun isStatusBarEnabled(): Boolean = true
}
