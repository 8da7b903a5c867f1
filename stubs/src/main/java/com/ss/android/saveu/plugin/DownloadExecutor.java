// Stand-in for the plugin update SDK's (saveu) download runner: a request whose checks let it go
// on is downloaded through the socialbase downloader; a Wi-Fi-only request off Wi-Fi waits until
// the network turns to Wi-Fi (handleNetworkChanged).
package com.ss.android.saveu.plugin;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadExecutor {
    private static final List<DownloadRequest> WAITING_FOR_WIFI = new ArrayList<>();

    private final Context context;

    public DownloadExecutor(Context context) {
        this.context = context;
    }

    public void execute(final DownloadRequest request) {
        for (DownloadInterceptor interceptor : request.interceptors) {
            if (interceptor.intercept()) {
                return;
            }
        }
        if (request.onlyWifi && !DownloadUtils.isWifi(context)) {
            synchronized (WAITING_FOR_WIFI) {
                WAITING_FOR_WIFI.add(request);
            }
            return;
        }
        Downloader.with(context)
                .url(request.url)
                .name(request.downloadFilename)
                .savePath(request.downloadDir)
                .backUpUrls(request.backupUrls)
                .subThreadListener(new AbsDownloadListener() {
                    @Override
                    public void onFirstStart(DownloadInfo info) {
                        if (request.callback != null) request.callback.onFirstStart();
                    }

                    @Override
                    public void onStart(DownloadInfo info) {
                        if (request.callback != null) request.callback.onStart();
                    }

                    @Override
                    public void onSuccessed(DownloadInfo info) {
                        if (request.callback != null) request.callback.onSuccess(new File(request.downloadDir, request.downloadFilename));
                    }

                    @Override
                    public void onFailed(DownloadInfo info, BaseException e) {
                        if (request.callback != null) request.callback.onFailed(e == null ? -1 : e.getErrorCode(), e == null ? null : e.getMessage());
                    }
                })
                .download();
    }

    /** On Wi-Fi the requests that waited for it start. */
    public static void handleNetworkChanged(Context context, boolean networkIsWifi) {
        if (!networkIsWifi) {
            return;
        }
        List<DownloadRequest> waiting;
        synchronized (WAITING_FOR_WIFI) {
            waiting = new ArrayList<>(WAITING_FOR_WIFI);
            WAITING_FOR_WIFI.clear();
        }
        DownloadExecutor executor = new DownloadExecutor(context);
        for (DownloadRequest request : waiting) {
            executor.execute(request);
        }
    }
}
