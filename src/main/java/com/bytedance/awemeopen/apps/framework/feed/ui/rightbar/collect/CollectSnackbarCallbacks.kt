/*
 * Dismisses the collect snackbar whenever the tracked app goes to the background, while coming
 * back to the foreground does nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import com.bytedance.awemeopen.apps.framework.utils.ActivityTracker

class CollectSnackbarCallbacks : ActivityTracker.ForegroundListener {
    override fun onForeground() {
    }

    override fun onBackground() {
        CollectSnackbarHelper.dismissSnackbar()
    }

}
