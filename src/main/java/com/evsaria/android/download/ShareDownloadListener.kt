package com.evsaria.android.download

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

/**
 * A video-save listener that also hears the share guide shown after the save (the guide page
 * shown, a share channel picked, the guide closed). The download controller keeps only listeners
 * of this type for the guide page. The downloader's callbacks are also handed on to the plain
 * hooks callers override: onStart(), onSuccess(saved path), onError(); the save flow reports
 * onDownloadPrepare(), onDownloadUrl(url) and onDownloadStart() around starting the task.
 */
abstract class ShareDownloadListener : AbsDownloadListener() {

    open fun onShareGuideShow() {
    }

    open fun onShareGuideCancel() {
    }

    /** from: the key of the picked share channel. */
    open fun onShareGuideClick(from: String?) {
    }

    open fun onStart() {
    }

    open fun onStop() {
    }

    open fun onMessage(message: String?) {
    }

    open fun onError() {
    }

    open fun onSuccess(uri: String?) {
    }

    open fun onDownloadPrepare() {
    }

    open fun onDownloadUrl(downloadUrl: String?) {
    }

    open fun onDownloadStart() {
    }

    override fun onStart(downloadInfo: DownloadInfo?) {
        super.onStart(downloadInfo)
        onStart()
    }

    override fun onSuccessed(downloadInfo: DownloadInfo?) {
        super.onSuccessed(downloadInfo)
        onSuccess(downloadInfo?.savePath)
    }

    override fun onFailed(downloadInfo: DownloadInfo?, e: BaseException?) {
        super.onFailed(downloadInfo, e)
        onError()
    }

    override fun onCanceled(downloadInfo: DownloadInfo?) {
        super.onCanceled(downloadInfo)
        onStop()
    }
}
