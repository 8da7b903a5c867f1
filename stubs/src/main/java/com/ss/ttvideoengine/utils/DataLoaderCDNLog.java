// Stand-in for the video engine's (TTVideoEngine) data-loader CDN log record.
package com.ss.ttvideoengine.utils;

import org.json.JSONObject;

public class DataLoaderCDNLog {
    public final JSONObject log;

    public DataLoaderCDNLog(JSONObject log) {
        this.log = log;
    }
}
