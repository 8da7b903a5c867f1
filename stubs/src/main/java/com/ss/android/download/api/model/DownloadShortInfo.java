// Stand-in for the ad download SDK (com.ss.android.download.api): progress snapshot of a download.
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String fileName;
    public boolean onlyWifi;
    public int failStatus;
}
