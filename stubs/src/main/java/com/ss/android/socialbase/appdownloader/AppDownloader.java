// Stand-in for the socialbase app downloader (com.ss.android.socialbase.appdownloader.AppDownloader): app downloads
// run on the socialbase Downloader stand-in; one id per url; install hands the finished file to the system installer.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();

    private final Map<String, Integer> idsByUrl = new ConcurrentHashMap<>();
    private final Map<Integer, String> pathsById = new ConcurrentHashMap<>();

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    /** Starts the download and returns its id; 0 when there is nothing to download. */
    public int addDownloadTask(AppTaskBuilder builder) {
        if (builder == null || builder.getContext() == null || TextUtils.isEmpty(builder.getUrl())) {
            return 0;
        }
        String name = builder.getName() != null ? builder.getName()
                : AppDownloadUtils.getValidName(builder.getUrl(), "download", null);
        String dir = builder.getSavePath() != null ? builder.getSavePath()
                : AppDownloadUtils.getAppDownloadPath(builder.getContext());
        int id = Downloader.with(builder.getContext()).url(builder.getUrl()).name(name).savePath(dir)
                .mainThreadListener(builder.getMainThreadListener()).download();
        idsByUrl.put(builder.getUrl(), id);
        pathsById.put(id, new File(dir, name).getPath());
        return id;
    }

    /** The id of the url's download, 0 when it was never started. */
    public int getDownloadId(Context context, String url) {
        if (url == null) {
            return 0;
        }
        Integer id = idsByUrl.get(url);
        return id != null ? id : 0;
    }

    /** Warms a connection for a coming download; the stand-in keeps no connections. */
    public void preconnect(int downloadId, String url, String path, Object headers, Object backupUrls, boolean force) {
    }

    /** The download's info, or null when unknown. */
    public DownloadInfo getAppDownloadInfo(Context context, String url) {
        int id = getDownloadId(context, url);
        if (id == 0) {
            return null;
        }
        DownloadInfo info = new DownloadInfo(id, url, null, context.getPackageName());
        info.setTargetFilePath(pathsById.get(id));
        return info;
    }

    /** Opens the system installer for the finished download; 1 when it was opened, 0 otherwise. */
    public static int startInstall(Context context, int downloadId) {
        String path = INSTANCE.pathsById.get(downloadId);
        if (context == null || path == null || !new File(path).exists()) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 1;
    }
}
