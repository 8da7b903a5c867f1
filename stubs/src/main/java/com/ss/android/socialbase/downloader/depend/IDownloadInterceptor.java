// Stand-in for the socialbase downloader SDK's start check: true stops a task before it starts.
package com.ss.android.socialbase.downloader.depend;

public interface IDownloadInterceptor {
    boolean intercepte();
}
