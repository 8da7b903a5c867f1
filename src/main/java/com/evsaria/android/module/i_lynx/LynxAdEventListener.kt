/*
 * Receives events from an ad template: show, click, download, pause, resume, completion, replay,
 * logged events and progress.
 */
package com.evsaria.android.module.i_lynx

import org.json.JSONException

interface LynxAdEventListener {

    fun onAdShow()

    fun onAdClick(url: String)

    fun onAdDownload(url: String, downloadLogParams: LynxDownloadLogParams?)

    fun onAdEvent(event: String, tag: String)

    fun onAdEventLog(tag: String, event: String, label: String)

    /**
     * Time and duration may be null; this method and onAdParams are declared to throw
     * JSONException.
     */
    @Throws(JSONException::class)
    fun onAdProgress(tag: String, event: String, label: String, time: Int?, duration: Int?)

    @Throws(JSONException::class)
    fun onAdParams(map: HashMap<String, Any>)

    fun onAdPause()

    fun onAdResume()

    fun onAdDownloadStart(url: String, downloadLogParams: LynxDownloadLogParams?)

    fun onAdComplete()

    fun onAdReplay()
}
