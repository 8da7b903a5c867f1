// Stand-in for the video engine's (TTVideoEngine) play-API URL provider.
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
