// Stand-in for the socialbase downloader SDK: asked (off the main thread) what to do when the server answers 403; true when it will call back with new URLs.
package com.ss.android.socialbase.downloader.depend;

public interface IDownloadForbiddenHandler {
    boolean onForbidden(IDownloadForbiddenCallback callback);
}
