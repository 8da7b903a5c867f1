/*
 * Receives ad action outcomes: download steps, cancel, dismiss, start, error, and requests to open
 * a URL for a package.
 */
package com.evsaria.android.module.i_lynx

interface LynxAdActionCallback {
    fun onDownloadStart()

    fun onDownloadPause()

    fun onDownloadResume()

    fun onDownloadFinish()

    fun onCancel()

    fun onOpenUrl(url: String, packageName: String)

    fun onOpenUrlWithLog(url: String, packageName: String, logParams: LynxDownloadLogParams?)

    fun onOpenAppWithParams(url: String, packageName: String, params: String)

    fun onDismiss()

    fun onStart()

    fun onError()
}
