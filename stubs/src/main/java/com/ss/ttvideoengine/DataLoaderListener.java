// Stand-in for the video engine's (TTVideoEngine) global data-loader (preload cache) listener.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.DataLoaderCDNLog;
import com.ss.ttvideoengine.utils.Error;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public interface DataLoaderListener {
    String apiStringForFetchVideoModel(Map<String, String> params, String videoId, Resolution resolution);
    String authStringForFetchVideoModel(String url, Resolution resolution);
    void dataLoaderError(String videoId, int errorType, Error error);
    void onNotify(int what, long code, long parameter, String info);
    void onLogInfo(int what, String logType, JSONObject log);
    void onTaskProgress(DataLoaderHelper.DataLoaderTaskProgressInfo progressInfo);
    boolean loadLibrary(String name);
    String getCheckSumInfo(String url);
    void onLogInfoToMonitor(int what, String logType, JSONObject log);
    void onNotifyCDNLog(JSONObject log);
    void onNotifyCDNLog(DataLoaderCDNLog log);
    void onLoadProgress(DataLoaderHelper.DataLoaderTaskLoadProgress progress);
    HashMap<String, String> getCustomHttpHeaders(String url);
}
