// Stand-in for the ad download SDK (com.ss.android.downloadad.api.model): what the SDK keeps of a started download.
package com.ss.android.downloadad.api.model;

public class NativeDownloadModel {
    private final String downloadUrl;
    private final String packageName;
    private final long id;

    public NativeDownloadModel(long id, String downloadUrl, String packageName) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
    }

    public long getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
