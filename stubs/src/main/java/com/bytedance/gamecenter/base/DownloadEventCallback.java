// Stand-in for the game-center SDK's download event callback (com.bytedance.gamecenter.base.DownloadEventCallback):
// where the downloader sends the download events of a page (the H5 bridge forwards them to its WebView).
package com.bytedance.gamecenter.base;

import org.json.JSONObject;

public interface DownloadEventCallback {
    void sendEvent(String event, JSONObject data);
}
