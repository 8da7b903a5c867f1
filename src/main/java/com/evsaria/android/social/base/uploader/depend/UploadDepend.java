package com.evsaria.android.social.base.uploader.depend;

import java.util.Map;

/**
 * Host settings of the uploader: upload domains, the map from caller keys to uploader user keys,
 * the test-environment switch, and where upload events are reported.
 */
public interface UploadDepend {
    String getFileDomain();

    String getImageDomain();

    String getVideoDomain();

    Map<String, String> getUserKeyMap();

    boolean isOpenBoe();

    int getEnableExternNet();

    void onEvent(String eventName, String events);
}
