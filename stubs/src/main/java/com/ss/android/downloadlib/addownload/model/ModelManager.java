// Stand-in for the ad download SDK (com.ss.android.downloadlib.addownload.model.ModelManager): the native models of the
// downloads started, by url.
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.downloadad.api.model.NativeDownloadModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();
    private final Map<String, NativeDownloadModel> byUrl = new ConcurrentHashMap<>();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public void addNativeModel(NativeDownloadModel model) {
        if (model != null && model.getDownloadUrl() != null) {
            byUrl.put(model.getDownloadUrl(), model);
        }
    }

    public NativeDownloadModel getNativeModelByUrl(String url) {
        return url == null ? null : byUrl.get(url);
    }
}
