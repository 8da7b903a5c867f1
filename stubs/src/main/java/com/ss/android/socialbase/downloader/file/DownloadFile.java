// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader.file.DownloadFile): a download's file.
package com.ss.android.socialbase.downloader.file;

import java.io.File;

public class DownloadFile {
    private final File file;

    public DownloadFile(String dir, String name) {
        this.file = dir == null ? new File(name == null ? "" : name) : new File(dir, name == null ? "" : name);
    }

    public File getFile() {
        return file;
    }
}
