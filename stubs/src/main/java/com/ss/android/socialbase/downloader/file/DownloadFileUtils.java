// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader.file.DownloadFileUtils).
package com.ss.android.socialbase.downloader.file;

public final class DownloadFileUtils {
    private DownloadFileUtils() {
    }

    public static boolean existsAndNotEmpty(DownloadFile file) {
        return file != null && file.getFile().isFile() && file.getFile().length() > 0;
    }
}
