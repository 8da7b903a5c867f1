package com.evsaria.android.download

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener

/**
 * A video-save listener that also hears the share guide shown after the save (the guide page
 * shown, a share channel picked, the guide closed). The download controller keeps only listeners
 * of this type for the guide page.
 */
abstract class ShareDownloadListener : AbsDownloadListener() {

    open fun onShareGuideShow() {
    }

    open fun onShareGuideCancel() {
    }

    /** from: the key of the picked share channel. */
    open fun onShareGuideClick(from: String?) {
    }
}
