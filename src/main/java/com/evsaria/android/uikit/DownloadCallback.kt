/*
 * Declares callbacks for showing, hiding and releasing a download view, for share success or
 * failure, and for dismiss, retry and refresh.
 */
package com.evsaria.android.uikit

import com.evsaria.android.business_utils.network.ModelResult

interface DownloadCallback {
    fun show()

    fun onShareSucceeded(modelResult: ModelResult<Void>)

    fun onShareFailed(modelResult: ModelResult<Void>)

    fun hide(): Boolean

    fun release()

    fun onDismiss()

    fun onRetry()

    fun onRefresh()
}
