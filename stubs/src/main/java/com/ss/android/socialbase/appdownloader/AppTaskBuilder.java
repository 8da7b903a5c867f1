// Stand-in for the socialbase app downloader's task options (com.ss.android.socialbase.appdownloader.AppTaskBuilder):
// what to download (url, file name, save path) and who hears its progress.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;

public class AppTaskBuilder {
    private final Context context;
    private final String url;
    private String name;
    private String savePath;
    private IDownloadListener mainThreadListener;

    public AppTaskBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AppTaskBuilder name(String name) {
        this.name = name;
        return this;
    }

    public AppTaskBuilder savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public AppTaskBuilder mainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }
}
