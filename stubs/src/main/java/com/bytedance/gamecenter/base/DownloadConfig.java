// Stand-in for the game-center SDK's download host (com.bytedance.gamecenter.base.DownloadConfig): where the downloader
// sends the download events of a page (the H5 bridge forwards them to its WebView).
package com.bytedance.gamecenter.base;

import org.json.JSONObject;

public interface DownloadConfig {
    void sendEvent(String event, JSONObject data);
}
