package com.ss.android.excitingvideo;

import android.app.Activity;
import android.content.Context;

import com.ss.android.excitingvideo.model.BaseAd;

/** The host's app downloader for download ads: status binding, start, and installed check. */
public interface IDownloadListener {
    void bind(Activity activity, long adId, String downloadUrl, IDownloadStatus downloadStatus, BaseAd baseAd);

    void download(Context context, String downloadUrl, BaseAd baseAd);

    boolean isDownloaded(Activity activity, String downloadUrl);

    void unbind(Activity activity, String downloadUrl, BaseAd baseAd);
}
