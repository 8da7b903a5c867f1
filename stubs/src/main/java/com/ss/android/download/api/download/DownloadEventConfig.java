// Stand-in for the ad download SDK (com.ss.android.download.api): the event labels of a download.
package com.ss.android.download.api.download;

import org.json.JSONObject;

public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getRefer();

    boolean isEnableClickEvent();

    JSONObject getExtraJson();
}
