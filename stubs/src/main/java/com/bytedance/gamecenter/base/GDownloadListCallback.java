// Stand-in for the game-center SDK's download-list answer (com.bytedance.gamecenter.base.GDownloadListCallback).
package com.bytedance.gamecenter.base;

import org.json.JSONObject;

public interface GDownloadListCallback {
    void onResult(JSONObject downloadList);
}
