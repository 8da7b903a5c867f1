// Stand-in for the plugin update SDK's (saveu) download callback.
package com.ss.android.saveu.plugin;

import java.io.File;

public interface DownloadCallback {
    void onStart();

    void onFirstStart();

    void onSuccess(File file);

    void onFailed(int code, String message);
}
