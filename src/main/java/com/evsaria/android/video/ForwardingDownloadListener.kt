package com.evsaria.android.video

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.depend.IDownloadListener
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

/**
 * Passes every download callback on to the wrapped listener (none when null); subclasses step in
 * before or instead of passing on.
 */
open class ForwardingDownloadListener(private val target: IDownloadListener?) : AbsDownloadListener() {

    override fun onStart(downloadInfo: DownloadInfo?) {
        target?.onStart(downloadInfo)
    }

    override fun onProgress(downloadInfo: DownloadInfo?) {
        target?.onProgress(downloadInfo)
    }

    override fun onSuccessed(downloadInfo: DownloadInfo?) {
        target?.onSuccessed(downloadInfo)
    }

    override fun onFailed(downloadInfo: DownloadInfo?, e: BaseException?) {
        target?.onFailed(downloadInfo, e)
    }

    override fun onCanceled(downloadInfo: DownloadInfo?) {
        target?.onCanceled(downloadInfo)
    }
}
