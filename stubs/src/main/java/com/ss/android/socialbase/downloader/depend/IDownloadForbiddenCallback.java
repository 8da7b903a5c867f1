// Stand-in for the socialbase downloader SDK: hands fresh URLs back to a task the server refused.
package com.ss.android.socialbase.downloader.depend;

import java.util.List;

public interface IDownloadForbiddenCallback {
    void onCallback(List<String> urls);
}
