// Stand-in for the ad preload SDK's response-header settings (com.ss.android.adpreload.api.AbWebViewResponseHeaderSettings):
// the headers a preloaded resource is answered with.
package com.ss.android.adpreload.api;

import java.util.Map;

public interface AbWebViewResponseHeaderSettings {
    Map<String, String> getResponseHeaders();
}
