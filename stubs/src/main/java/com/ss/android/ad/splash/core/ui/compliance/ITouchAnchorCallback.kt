// Stand-in for the in-house splash ad SDK's touch anchor (com.ss.android.ad.splash.core.ui.compliance.ITouchAnchorCallback):
// a compliance area names the view its widened touch area is measured around.
package com.ss.android.ad.splash.core.ui.compliance

import android.view.View

interface ITouchAnchorCallback {
    fun getAnchorView(): View
}
