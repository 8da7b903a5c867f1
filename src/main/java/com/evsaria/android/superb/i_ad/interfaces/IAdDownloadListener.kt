/*
 * Receives download state changes as a nullable AdDownloadInfo snapshot.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface IAdDownloadListener {
    fun downloadStateChange(downloadInfo: AdDownloadInfo?)
}
