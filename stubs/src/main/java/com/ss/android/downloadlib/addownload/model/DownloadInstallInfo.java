// Stand-in for the ad download SDK's install query item (com.ss.android.downloadlib.addownload.model.DownloadInstallInfo).
package com.ss.android.downloadlib.addownload.model;

/** One app asked about (package name, the version the ad offers) and, after the query, its install status. */
public class DownloadInstallInfo {
    /** Not installed. */
    public static final int DOWNLOAD_INSTALL_DEFAULT = 0;
    /** Installed, at the offered version or newer. */
    public static final int DOWNLOAD_INSTALL_NORMAL = 1;
    /** Installed, older than the offered version. */
    public static final int DOWNLOAD_INSTALL_UPGRADE = 2;

    private String appPackageName;
    private String versionName;
    private int installStatus = DOWNLOAD_INSTALL_DEFAULT;

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }
}
