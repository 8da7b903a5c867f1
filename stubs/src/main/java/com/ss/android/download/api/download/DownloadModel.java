// Stand-in for the ad download SDK (com.ss.android.download.api): what an app download is.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import org.json.JSONObject;

public interface DownloadModel {
    long getId();

    String getDownloadUrl();

    String getPackageName();

    String getName();

    String getLogExtra();

    boolean isAd();

    JSONObject getExtra();

    DeepLink getDeepLink();

    /** The download's settings; none unless the model carries them. */
    default JSONObject getDownloadSettings() {
        return null;
    }
}
